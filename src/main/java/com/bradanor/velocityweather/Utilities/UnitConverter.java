/*
 * Rounds a bearing in degrees to the nearest of sixteen compass points.
 */
package com.bradanor.velocityweather.Utilities;

public final class UnitConverter {
    private static final String[] COMPASS_POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private UnitConverter() {

    }

    /**
     * The nearest of the 16 compass points, for example 22.5 is NNE and 200 is SSW.
     */
    public static String degreesToCompass(double degrees) {
        int point = (int) Math.round(degrees / 22.5);
        // The double modulo wraps any bearing into range: 360 gives point 16, so N, and -30 rounds
        // to -1, so 15, NNW.
        return COMPASS_POINTS[(point % 16 + 16) % 16];
    }
}
