package com.calldorado.sdk.ui.ui.aftercall;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

/**
 * Fixed Compose dimensions held by one shared instance. The float fields are raw Dp values, so
 * callers wrap them as Dp.
 */
public final class AfterCallDimens {
    private static final float spacingEnd = Dp.constructor_impl(4);
    /**
     * Card corners use a 16 dp radius.
     */
    private static final RoundedCornerShape cardShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16));
    private static final float spacingStart = Dp.constructor_impl(4);
    private static final float padding = Dp.constructor_impl(10);
    private static final float height = Dp.constructor_impl(85);
    public static final AfterCallDimens instance;

    public final float getSpacingEnd() {
        return spacingEnd;
    }

    public final RoundedCornerShape getCardShape() {
        return cardShape;
    }

    public final float getPadding() {
        return padding;
    }

    public final float getSpacingStart() {
        return spacingStart;
    }

    public final float getHeight() {
        return height;
    }

    private AfterCallDimens() {
    }

    static {
        // Created once, when the class is initialised.
        instance = new AfterCallDimens();
    }
}
