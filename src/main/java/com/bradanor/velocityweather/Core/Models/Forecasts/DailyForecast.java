/*
 * Holds one day of a point forecast: the daytime period with its start and weather code, and the
 * day's high and low temperatures.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import com.bradanor.velocityweather.Core.DataValue;

import java.util.Date;

public class DailyForecast {
    public Period daytimeForecast;
    public DataValue temperatureMax;
    public DataValue temperatureMin;

    /**
     * The forecast of one part of the day.
     */
    public static class Period {
        public Date validBegin;
        /**
         * A weather code of Core.Resources.
         */
        public String weatherCodeValue;
    }
}
