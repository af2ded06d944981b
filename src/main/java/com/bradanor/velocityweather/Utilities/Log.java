/*
 * Sends messages to Android's log at verbose level under one fixed tag.
 */
package com.bradanor.velocityweather.Utilities;

/**
 * The library's logging, all under one tag.
 */
public final class Log {
    private static final String TAG = "VelocityWeather";

    private Log() {

    }

    public static void v(String message) {
        android.util.Log.v(TAG, message);
    }
}
