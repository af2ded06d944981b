/*
 * Receives the forecast request's result on the main thread and writes it into the layout's
 * package-visible list, adapter and list view.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequestHandler;
import com.bradanor.velocityweather.Utilities.Log;

/**
 * Fills a ConditionInfoLayout's forecast list with the answer of its forecast request.
 */
class ForecastRequestHandler implements TextProductRequestHandler<DailyForecastArray> {
    private final ConditionInfoLayout layout;

    ForecastRequestHandler(ConditionInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(DailyForecastArray result) {
        // Appended, not replaced, so a second successful request adds its days after those of the
        // first.
        layout.forecasts.addAll(result.dailyForecasts);
        // The adapter is created on the first success and bound to the list view; later successes
        // only tell it that the data changed.
        if (layout.forecastAdapter == null) {
            layout.forecastAdapter = layout.new ForecastAdapter(layout.getContext(), layout.forecasts, layout.dayFormat);
            layout.forecastList.setAdapter(layout.forecastAdapter);
        } else {
            layout.forecastAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list stays empty and the condition stays shown.
     */
    @Override
    public void onFailure(Exception error) {
        Log.v("Forecast request failed: " + error);
    }
}
