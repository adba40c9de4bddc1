/*
 * Immutable holder of one width, set by Utility.updateScreen from the display size.
 */
package com.telvebex.com.models;

/**
 * Display width in pixels.
 */
public class Screen {

    private final int width;

    public Screen(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
