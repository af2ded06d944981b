/*
 * Builds requests to the configured weather server; pointForecast groups the point-forecast calls.
 */
package com.bradanor.velocityweather.Core;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * The requests to the weather data server, whose address the app sets with setServerUrl.
 */
public final class VelocityWeatherAPI {
    /**
     * Static and read when a request is built, so setServerUrl must run first; changing it later
     * does not alter requests already built.
     */
    private static String serverUrl;

    private VelocityWeatherAPI() {

    }

    /**
     * @param url The server's address, for example "http://localhost:8080".
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static PointForecast pointForecast() {
        return new PointForecast();
    }

    public static final class PointForecast {
        private PointForecast() {

        }

        /**
         * The daily forecasts of the coming days at a point.
         */
        public TextProductRequest<DailyForecastArray> getPointForecastBasic(LatLng coordinate, int days) {
            // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, for
            // example ".../pointforecast/basic?lat=39.850000&lon=-104.660000&days=5".
            String url = String.format(Locale.US, "%s/pointforecast/basic?lat=%f&lon=%f&days=%d",
                    serverUrl, coordinate.latitude, coordinate.longitude, days);
            return new TextProductRequest<>(url, DailyForecastArray::new);
        }
    }
}
