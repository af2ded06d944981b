/*
 * Maps weather data to display resources: a table of alert colours keyed by code, filled once when
 * the class loads, and a choice of condition drawable by weather code and daylight.
 */
package com.bradanor.velocityweather.Core;

import com.bradanor.velocityweather.R;

import java.util.HashMap;
import java.util.Map;

public final class Resources {
    /**
     * The NWS's map colour of each alert, by its VTEC phenomenon.significance code.
     */
    public static final Map<String, Integer> alertColors = new HashMap<>();

    static {
        // The values are ARGB ints as Android uses them. get returns null for a code that has no
        // entry, so callers need a fallback.
        alertColors.put("TO.W", 0xFFFF0000);
        alertColors.put("SV.W", 0xFFFFA500);
        alertColors.put("FF.W", 0xFF8B0000);
        alertColors.put("FL.W", 0xFF00FF00);
        alertColors.put("FA.W", 0xFF00FF00);
        alertColors.put("WS.W", 0xFFFF69B4);
        alertColors.put("BZ.W", 0xFFFF4500);
        alertColors.put("HU.W", 0xFFDC143C);
        alertColors.put("TR.W", 0xFFB22222);
        alertColors.put("EH.W", 0xFFC71585);
        alertColors.put("HW.W", 0xFFDAA520);
        alertColors.put("TO.A", 0xFFFFFF00);
        alertColors.put("SV.A", 0xFFDB7093);
        alertColors.put("FF.A", 0xFF2E8B57);
        alertColors.put("FA.A", 0xFF2E8B57);
        alertColors.put("WS.A", 0xFF4682B4);
        alertColors.put("WW.Y", 0xFF7B68EE);
        alertColors.put("WI.Y", 0xFFD2B48C);
        alertColors.put("HT.Y", 0xFFFF7F50);
        alertColors.put("FG.Y", 0xFF708090);
    }

    private Resources() {

    }

    /**
     * The image of a weather code: clear, partly-cloudy, cloudy, rain, snow, thunderstorm or fog.
     * A null or unknown code gives the unknown image.
     */
    public static int getConditionImageId(String weatherCode, boolean daylight) {
        // Needed because a switch on a null String throws NullPointerException.
        if (weatherCode == null) {
            return R.drawable.wm_condition_unknown;
        }
        // Only clear and partly-cloudy have separate day and night images; the other codes ignore
        // daylight. Matching is exact and case-sensitive, so "Snow" gives the unknown image.
        switch (weatherCode) {
            case "clear":
                return daylight ? R.drawable.wm_condition_clear_day : R.drawable.wm_condition_clear_night;
            case "partly-cloudy":
                return daylight ? R.drawable.wm_condition_partly_cloudy_day : R.drawable.wm_condition_partly_cloudy_night;
            case "cloudy":
                return R.drawable.wm_condition_cloudy;
            case "rain":
                return R.drawable.wm_condition_rain;
            case "snow":
                return R.drawable.wm_condition_snow;
            case "thunderstorm":
                return R.drawable.wm_condition_thunderstorm;
            case "fog":
                return R.drawable.wm_condition_fog;
            default:
                return R.drawable.wm_condition_unknown;
        }
    }
}
