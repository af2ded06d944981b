/*
 * Holds a layer's starting z-index and opacity, 0.5 and 1 unless changed. Each setter returns the
 * same object so calls chain, and no value is range-checked.
 */
package com.bradanor.velocityweather.Map;

/**
 * The z-index and opacity that a layer takes when it is added to the map.
 */
public class LayerOptions {
    private float zIndex = 0.5f;
    private float opacity = 1.f;

    public LayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getOpacity() {
        return opacity;
    }
}
