package com.elvatix.adunion.model;

/**
 * The size a native ad is laid out at, in pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
 */
public class NativeAdSize {
    private final int width;
    private final int height;

    public NativeAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
