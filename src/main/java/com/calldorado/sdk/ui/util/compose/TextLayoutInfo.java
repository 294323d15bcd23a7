/*
 * Immutable pair of a text width and its container width, with value equality so two measurements
 * of the same sizes compare and hash alike.
 */
package com.calldorado.sdk.ui.util.compose;

final class TextLayoutInfo {
    private final int containerWidth;
    private final int textWidth;

    /**
     * Text width comes first, then container width; both are plain ints, so a swapped order still
     * compiles.
     */
    public TextLayoutInfo(int textWidth, int containerWidth) {
        this.textWidth = textWidth;
        this.containerWidth = containerWidth;
    }

    public final int getContainerWidth() {
        return this.containerWidth;
    }

    public final int getTextWidth() {
        return this.textWidth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextLayoutInfo)) {
            return false;
        }
        TextLayoutInfo textLayoutInfo = (TextLayoutInfo) obj;
        if (this.textWidth != textLayoutInfo.textWidth || this.containerWidth != textLayoutInfo.containerWidth) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two widths as textWidth*31 + containerWidth; for example, 100 and 300 give
        // 3400.
        return (Integer.hashCode(this.textWidth) * 31) + Integer.hashCode(this.containerWidth);
    }

    @Override
    public String toString() {
        return "TextLayoutInfo(textWidth=" + this.textWidth + ", containerWidth=" + this.containerWidth + ")";
    }
}
