package com.calldorado.sdk.ui.ui.wic;


import com.calldorado.sdk.R;

public final class OverlayDimens {
    public static final OverlayDimens instance = new OverlayDimens();
    /**
     * Values are dp numbers, and the getters return the raw dp number (for example 65 for
     * sizeLarge), not pixels.
     */
    private static final float borderWidth = 1f;
    /**
     * This is a color resource ID, not a color value; resolve it through a Context.
     */
    private static final int colorRes = R.color.C;
    private static final float sizeLarge = 65f;
    private static final float sizeSmall = 55f;
    private static final float padding = 10f;

    private OverlayDimens() {
    }

    public final float getBorderWidth() {
        return borderWidth;
    }

    public final int getColorRes() {
        return colorRes;
    }

    public final float getSizeLarge() {
        return sizeLarge;
    }

    public final float getSizeSmall() {
        return sizeSmall;
    }

    public final float getPadding() {
        return padding;
    }
}
