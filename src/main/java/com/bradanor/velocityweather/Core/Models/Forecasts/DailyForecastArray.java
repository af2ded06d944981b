/*
 * Parses the point-forecast JSON into DailyForecast objects, kept in the server's order.
 * VelocityWeatherAPI uses this constructor as the parser of its forecast request, so any exception
 * thrown here reaches the request handler's onFailure.
 */
package com.bradanor.velocityweather.Core.Models.Forecasts;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Units;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyForecastArray {
    public final List<DailyForecast> dailyForecasts = new ArrayList<>();

    /**
     * Reads {"dailyForecasts": [{"daytimeForecast": {"validBegin": an ISO-8601 instant,
     * "weatherCode": a code}, "temperatureMax": {"value": a number, "unit": a Units name},
     * "temperatureMin": {...}}, ...]}.
     */
    public DailyForecastArray(String json) throws JSONException {
        // A missing key or wrong type throws JSONException, a bad instant throws
        // DateTimeParseException and an unknown unit throws IllegalArgumentException. Each aborts
        // the whole parse, so no partly filled array is returned.
        JSONArray items = new JSONObject(json).getJSONArray("dailyForecasts");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject daytime = item.getJSONObject("daytimeForecast");
            DailyForecast forecast = new DailyForecast();
            forecast.daytimeForecast = new DailyForecast.Period();
            forecast.daytimeForecast.validBegin = Date.from(Instant.parse(daytime.getString("validBegin")));
            forecast.daytimeForecast.weatherCodeValue = daytime.getString("weatherCode");
            forecast.temperatureMax = readDataValue(item.getJSONObject("temperatureMax"));
            forecast.temperatureMin = readDataValue(item.getJSONObject("temperatureMin"));
            dailyForecasts.add(forecast);
        }
    }

    private static DataValue readDataValue(JSONObject value) throws JSONException {
        // The unit string must match a Units constant name exactly, for example "Celsius", not its
        // symbol.
        return new DataValue(value.getDouble("value"), Units.valueOf(value.getString("unit")));
    }
}
