package com.calldorado.sdk.ui.ui.wic;

import androidx.compose.ui.unit.Dp;

import com.calldorado.sdk.R$color;

public final class OverlayDimens {
    public static final OverlayDimens instance = new OverlayDimens();
    /**
     * Values are wrapped as Dp, and the getters return the raw dp number (for example 65 for
     * sizeLarge), not pixels.
     */
    private static final float borderWidth = Dp.constructor_impl(1);
    /**
     * This is a color resource ID, not a color value; resolve it through a Context.
     */
    private static final int colorRes = R$color.C;
    private static final float sizeLarge = Dp.constructor_impl((float) 65);
    private static final float sizeSmall = Dp.constructor_impl((float) 55);
    private static final float padding = Dp.constructor_impl((float) 10);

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
