/*
 * Builds a screen from the library's parts: an animation toolbar set to one frame at the current
 * time, and below it a condition panel for a hand-filled observation with one alert, whose action
 * moves the map camera to the station. A WeatherMap wraps the activity's own GoogleMap and gets
 * one layer that places a single titled marker at STATION. Location permission is requested last.
 * ExampleRun reads both the views and the map's objects from this activity after setup.
 */
package com.bradanor.velocityweather.example;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.UI.AnimationToolbar;
import com.bradanor.velocityweather.UI.ConditionInfo.ConditionInfoLayout;
import com.bradanor.velocityweather.Utilities.PermissionsManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.time.ZonedDateTime;
import java.util.Collections;

/**
 * The library in an app: the animation toolbar, a Denver observation with its alert and forecast,
 * and a weather map whose one layer marks the observation's station.
 */
public class ExampleActivity extends Activity {
    /**
     * Shared by the observation's station, the layer's marker and the camera action, so all three
     * point at the same place.
     */
    static final LatLng STATION = new LatLng(39.85, -104.66);

    /**
     * Package-visible and final so ExampleRun can list the objects that layers placed on this map.
     */
    final GoogleMap googleMap = new GoogleMap(1080, 720);
    WeatherMap weatherMap;

    /**
     * A layer whose only content is one titled marker; its onDestroy has nothing to release.
     */
    static class StationLayer extends Layer {
        @Override
        protected void onCreate(LayerOptions options) {
            addMarker(new MarkerOptions().position(STATION).title("Denver International Airport"));
        }

        @Override
        protected void onDestroy() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        AnimationToolbar toolbar = new AnimationToolbar(this);
        // RelativeLayout.BELOW refers to the toolbar by id, so the toolbar needs an id before the
        // panel's rule is set.
        toolbar.setId(View.generateViewId());
        ProductInstance frame = new ProductInstance();
        frame.date = ZonedDateTime.now();
        toolbar.setTimestep(frame);
        root.addView(toolbar, new RelativeLayout.LayoutParams(320, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Condition condition = new Condition();
        condition.station = new Station();
        condition.station.coordinate = STATION;
        condition.temperature = new DataValue(-2, Units.Celsius);
        condition.windSpeed = new DataValue(7, Units.MeterPerSecond);
        condition.windDirection = new DataValue(340, Units.Degree);
        condition.cloudCoverText = "Light snow";
        condition.rawMetar = "KDEN 160753Z 34014KT 2SM -SN M02/M09";
        condition.weatherCodeValue = "snow";
        Alert alert = new Alert();
        alert.code = "WW.Y";
        alert.type = "Winter Weather Advisory";
        alert.text = "Snow, 2 to 4 inches, until 5 PM.";

        ConditionInfoLayout conditionInfo = new ConditionInfoLayout(this);
        conditionInfo.setTitle("Denver");
        // The lambda reads weatherMap only when the action runs, so it is enough that the field is
        // assigned further down; zoom 10 centres the camera on STATION.
        conditionInfo.setParameters(condition, Collections.singletonList(alert), "Show on map", () -> weatherMap.animateCamera(STATION, 10));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, toolbar.getId());
        root.addView(conditionInfo, params);
        setContentView(root);

        // From here on the WeatherMap is the GoogleMap's listener for clicks, drags, camera idles
        // and info windows, before the layer is added.
        weatherMap = new WeatherMap(this, googleMap);
        weatherMap.addLayer(new StationLayer(), new LayerOptions());

        // Request code 1 identifies this request when the permission result comes back.
        PermissionsManager.requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, 1);
    }
}
