/*
 * Declares the callback through which a layer's point query answers, here only for a point that
 * has no data.
 */
package com.bradanor.velocityweather.Map.PointQuery;

/**
 * What a layer's point query answers through.
 */
public interface PointQueryContract {

    interface Callback {
        /**
         * Called when the layer has no data at the queried point.
         */
        void onDataNotAvailable();
    }
}
