/*
 * Shows one weather observation: temperature, dew point, wind, sky cover, visibility, raw METAR
 * text and a condition icon. It adds one button per alert, an optional action button and a list of
 * daily forecasts for the station. setParameters fills everything in one pass. It resets scrolling
 * and the alert buttons, starts an asynchronous point forecast request for the station's
 * coordinate, and writes each value that is present. Tapping an alert swaps the scroll view for an
 * AlertDescriptionLayout, and onBackPressed swaps them back. ForecastAdapter and
 * ForecastItemLayout render the forecast rows, each row taking its minimum temperature from the
 * following day.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Layout that displays a {@link Condition}.
 */
public class ConditionInfoLayout extends RelativeLayout {
    private ScrollView scrollView;
    private TextView locationText;
    private TextView temperatureText;
    private TextView dewPointText;
    private TextView windText;
    private TextView skyConditionsText;
    private TextView visibilityText;
    private TextView rawMetarText;
    private ImageView weatherIcon;
    private LinearLayout alertsContainer;
    private RelativeLayout alertsLayout;
    private Button actionButton;
    private AlertDescriptionLayout alertDescription;

    /**
     * The forecast request currently in flight. It is cancelled and cleared before a new one
     * starts, each time setParameters runs with a station.
     */
    private TextProductRequest<DailyForecastArray> forecastRequest;
    ListView forecastList;
    ForecastAdapter forecastAdapter;
    /**
     * Backing list for forecast rows; cleared just before each new forecast request.
     */
    final List<DailyForecast> forecasts = new ArrayList<>();
    /**
     * Full English weekday name, such as "Monday".
     */
    final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);

    public ConditionInfoLayout(Context context) {
        super(context);
        initViews();
    }

    public ConditionInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConditionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wm_condition_info_view, this, true);

        scrollView = findViewById(R.id.wm_conditionInfo_ScrollView);
        locationText = findViewById(R.id.wm_conditionInfo_TextView_location);
        temperatureText = findViewById(R.id.wm_conditionInfo_TextView_temperatureValue);
        dewPointText = findViewById(R.id.wm_conditionInfo_TextView_devPointValue);
        windText = findViewById(R.id.wm_conditionInfo_TextView_windValue);
        skyConditionsText = findViewById(R.id.wm_conditionInfo_TextView_skyConditionsValue);
        visibilityText = findViewById(R.id.wm_conditionInfo_TextView_visibilityValue);
        rawMetarText = findViewById(R.id.wm_conditionInfo_TextView_rawMetarValue);
        weatherIcon = findViewById(R.id.wm_conditionInfo_ImageView_weatherIcon);
        alertsLayout = findViewById(R.id.wm_conditionInfo_RelativeLayout_alerts);
        alertsContainer = findViewById(R.id.wm_conditionInfo_LinearLayout_alerts);
        actionButton = findViewById(R.id.wm_conditionInfo_Button);
        alertDescription = findViewById(R.id.wm_conditionInfo_alertDescription);
        forecastList = findViewById(R.id.wm_conditionInfo_ListView_forecast);
    }

    /**
     * An interface implemented to handle user button clicks.
     */
    public interface OnConditionButtonClickListener {
        /**
         * Fired when the user clicks the condition button.
         */
        void onClick();
    }

    /**
     * Acts only while an alert description is open. It returns nothing, so the caller cannot tell
     * whether the press was consumed.
     */
    public void onBackPressed() {
        if (alertDescription.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
            alertDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null alerts and a null listener hides both the alerts section and the action button.
     */
    public void setParameters(Condition condition) {
        this.setParameters(condition, null, null, null);
    }

    /**
     * A null title leaves the current location text; setParameters never writes locationText
     * itself.
     */
    public void setTitle(String title){
        if(title != null){
            locationText.setText(title);
        }
    }

    /**
     * With a null listener, the action button is hidden.
     */
    public void setParameters(Condition condition, List<Alert> alerts) {
        this.setParameters(condition, alerts, null, null);
    }

    public void setParameters(Condition condition, List<Alert> alerts, String actionButtonText, OnConditionButtonClickListener listener) {
        scrollView.scrollTo(0, 0);

        // Removes the previous call's alert buttons before new ones are added; without this,
        // buttons would accumulate across calls.
        alertsContainer.removeAllViews();

        // condition is dereferenced without a check, so it must not be null.
        Station station = condition.station;

        // Without a station, no request is made and the forecast list keeps whatever the previous
        // call loaded.
        if(station != null){
            LatLng coordinate = station.coordinate;

            forecasts.clear();

            if(forecastRequest != null){
                forecastRequest.cancel();
                forecastRequest = null;
            }
            forecastRequest = VelocityWeatherAPI.pointForecast().getPointForecastBasic(coordinate, 8);
            // the handler fills the forecast list of this layout when the request completes
            forecastRequest.executeAsync(new ForecastRequestHandler(this));
        }

        // Each field below is written only when its value is non-null; a null value leaves the
        // text set by an earlier call.
        DataValue temperature = condition.temperature;
        if (temperature != null) {
            temperatureText.setText(temperature.getDescription(Units.Celsius, Units.Fahrenheit));
        }

        DataValue dewPoint = condition.dewPoint;
        if (dewPoint != null) {
            dewPointText.setText(dewPoint.getDescription(Units.Celsius, Units.Fahrenheit));
        }

        DataValue windSpeed = condition.windSpeed;
        if (windSpeed != null) {
            if (condition.windDirection != null) {
                // The direction, converted from degrees to a compass label, goes before the speed;
                // without a direction, only the speed is shown.
                String windText = UnitConverter.degreesToCompass(condition.windDirection.getSourceValue()) + " " + condition.windSpeed.getDescription(Units.MeterPerSecond, Units.MilePerHour);
                this.windText.setText(windText);
            } else {
                this.windText.setText(windSpeed.getDescription(Units.MeterPerSecond, Units.MilePerHour));
            }
        }

        String skyConditions = condition.cloudCoverText;
        if (skyConditions != null) {
            skyConditionsText.setText(skyConditions);
        }

        DataValue visibility = condition.visibility;
        if (visibility != null) {
            visibilityText.setText(visibility.getDescription(Units.Kilometer, Units.Mile));
        }

        String rawMetar = condition.rawMetar;
        if (rawMetar != null) {
            rawMetarText.setText(rawMetar);
        }

        MediaManager mediaManager =  MediaManager.getInstance();
        // The icon is chosen from the weather code together with the daylight flag.
        weatherIcon.setImageBitmap(mediaManager.getBitmap(getContext(), Resources.getConditionImageId(condition.weatherCodeValue, condition.daylight)));

        // A null or empty alert list hides the whole alerts section.
        if (alerts != null && !alerts.isEmpty()) {
            alertsLayout.setVisibility(View.VISIBLE);

            float scale = getContext().getResources().getDisplayMetrics().density;
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_thin);

            // Sizes given in dp are scaled to pixels: 43 dp tall with a 10 dp bottom margin, e.g.
            // 86 px and 20 px at density 2.0. All alert buttons share this one params object.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(43 * scale));
            params.bottomMargin = (int)(10 * scale);

            for (final Alert alert: alerts) {
                Button button = new Button(getContext());
                button.setLayoutParams(params);

                // mutate() gives each button its own shape state, so one button's color does not
                // change the others'.
                GradientDrawable shape = (GradientDrawable)getResources().getDrawable(R.drawable.wm_rounded_info_alert_bg).mutate();

                if (shape != null) {
                    Integer colorRef = Resources.alertColors.get(alert.code);
                    // Keeps the RGB bits and forces alpha to 0x80, about half opacity. For
                    // example, 0xFFCC0000 & 0xFFFFFF = 0xCC0000, and adding 0x80000000 gives
                    // 0x80CC0000. Adding works because the masked value's top byte is zero.
                    // colorRef is unboxed, so every alert code needs an entry in alertColors.
                    int color = colorRef & 0xFFFFFF;

                    color += 0x80000000;
                    shape.setColor(color);
                    button.setBackgroundDrawable(shape);
                }

                button.setText(alert.type);

                // The int-only setTextAppearance overload exists from API 23; older versions need
                // the overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    button.setTextAppearance(android.R.style.TextAppearance_DeviceDefault_Medium);
                } else {
                    button.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Medium);
                }

                // Color and typeface are applied after setTextAppearance, so the style cannot
                // override them.
                button.setTextColor(Color.WHITE);
                button.setTypeface(typeface);

                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the alert's text in place of the main scroll view; onBackPressed
                        // reverses the swap.
                        alertDescription.setParameters(alert.type, alert.text);
                        scrollView.setVisibility(View.GONE);
                        alertDescription.setVisibility(View.VISIBLE);
                    }
                });

                alertsContainer.addView(button);
            }

        } else {
            alertsLayout.setVisibility(View.GONE);
        }


        // The listener decides visibility: with no listener, the button stays hidden whatever text
        // was passed.
        if (listener == null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(actionButtonText);
            actionButton.setOnClickListener(new ConditionButtonClickAdapter(listener));
        }
    }


    /**
     * Builds forecast rows: day name and icon from the daytime forecast, the item's maximum
     * temperature, and the minimum temperature of the next item.
     */
    class ForecastAdapter extends ArrayAdapter<DailyForecast> {
        private final Context context;
        private final SimpleDateFormat dateFormat;

        public ForecastAdapter(Context context, List<DailyForecast> forecasts, SimpleDateFormat defaultDateFormat) {
            super(context, R.layout.wm_forecast_layout, forecasts);
            this.context = context;
            this.dateFormat = defaultDateFormat;
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            DailyForecast item = getItem(position);
            DailyForecast nextDayItem = null;

            try {
                // On the last row, position + 1 is out of range and getItem throws; the catch
                // leaves nextDayItem null, so that row shows no minimum.
                nextDayItem = getItem(position + 1);
            } catch(Error|Exception ignored) {}

            if (item != null) {
                // A recycled row is reused when the list offers one. The later cast relies on this
                // adapter creating only ForecastItemLayout rows.
                if (convertView == null) {
                    convertView = new ForecastItemLayout(context);
                }

                String day = null;
                String code = null;
                String maxTemp = null;
                String minTemp = null;

                if (item.daytimeForecast != null) {
                    day = dateFormat.format(item.daytimeForecast.validBegin);
                    code = item.daytimeForecast.weatherCodeValue;
                }

                DataValue maxTempDataValue = item.temperatureMax;
                if (maxTempDataValue != null) {
                    maxTemp = maxTempDataValue.getDescription(Units.Celsius, Units.Fahrenheit);
                }

                if (nextDayItem != null) {
                    DataValue minTempDataValue = nextDayItem.temperatureMin;
                    if (minTempDataValue != null) {
                        minTemp = minTempDataValue.getDescription(Units.Celsius, Units.Fahrenheit);
                    }
                }

                // If all four values are null, the row is not updated, so a recycled row keeps its
                // previous content.
                if (day != null || code != null || maxTemp != null || minTemp != null) {
                    ((ForecastItemLayout) convertView).setForecast(day, code, maxTemp, minTemp);
                }
            }

            // For a null item, convertView is returned as passed in, which may itself be null.
            return convertView;
        }
    }

    /**
     * One forecast row, inflated from wm_forecast_layout, with day text, icon, maximum and
     * minimum.
     */
    class ForecastItemLayout extends LinearLayout {
        private TextView dayText;
        private ImageView icon;
        private TextView maxText;
        private TextView minText;

        public ForecastItemLayout(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.wm_forecast_layout, this, true);

            dayText = findViewById(R.id.wm_forecast_TextView_day);
            icon = findViewById(R.id.wm_forecast_ImageView);
            maxText = findViewById(R.id.wm_forecast_TextView_temperatureMax);
            minText = findViewById(R.id.wm_forecast_TextView_temperatureMin);
        }

        public void setForecast(String day, String code, String maxTemp, String minTemp) {
            dayText.setText(day);
            // The icon always uses the daytime variant; a null code is passed straight to the
            // lookup.
            icon.setImageBitmap(MediaManager.getInstance().getBitmap(getContext(), Resources.getConditionImageId(code, true)));
            // A missing temperature is shown as an em dash.
            maxText.setText((maxTemp != null) ? maxTemp : "\u2014");
            minText.setText((minTemp != null) ? minTemp : "\u2014");
        }
    }
}
