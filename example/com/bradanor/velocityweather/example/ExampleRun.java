/*
 * Runs the example activity under Robolectric against a local forecast server, then prints the
 * visible texts and the map's markers. main runs the single test through JUnit and exits 0 or 1.
 * The test sets the server address, builds the activity, then pumps the main looper until the
 * forecast list has rows, because the request hands over its result by posting to that looper.
 */
package com.bradanor.velocityweather.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.R;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import forecastserver.ForecastServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the example under Robolectric, its host here, and prints what its screen shows once the
 * forecast from the stand-in server has come. Its main is what `mvn -B -q -Pexample verify` runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status 1 when the test failed, so a build step that runs main fails with it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        HttpServer server = ForecastServer.start(0, ForecastServer.DATA_FILE);
        try {
            // The actual port is read back from the server's address. This must come before
            // building the activity, because the forecast URL is formatted from this address when
            // the request is built.
            VelocityWeatherAPI.setServerUrl("http://localhost:" + server.getAddress().getPort());
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            ListView forecast = activity.findViewById(R.id.wm_conditionInfo_ListView_forecast);
            // At most 500 rounds of 10 ms, about five seconds; each idle runs whatever the request
            // thread has posted to the main looper. If the list stays empty, the texts are printed
            // without it.
            for (int i = 0; i < 500 && forecast.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> texts = new ArrayList<>();
            collect(activity.findViewById(android.R.id.content), texts);
            System.out.println("Screen:\n  " + String.join("\n  ", texts));
            System.out.println("Map:");
            // The cast expects only markers among the map's objects.
            for (Object object : activity.googleMap.getObjects()) {
                Marker marker = (Marker) object;
                System.out.println("  marker \"" + marker.getTitle() + "\" at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            }
        } finally {
            // Stops the server at once, also when building the activity or printing threw.
            server.stop(0);
        }
    }

    /** The visible texts, each forecast row as one. */
    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels count; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ListView) {
            for (int i = 0; i < ((ListView) view).getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(((ListView) view).getChildAt(i), row);
                texts.add("forecast: " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
