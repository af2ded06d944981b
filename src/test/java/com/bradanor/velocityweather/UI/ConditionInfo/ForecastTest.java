package com.bradanor.velocityweather.UI.ConditionInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.R;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import forecastserver.ForecastServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ConditionInfoLayout layout = new ConditionInfoLayout(activity);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; the data file path is relative, so the tests run from the
        // project root.
        server = ForecastServer.start(0, ForecastServer.DATA_FILE);
        VelocityWeatherAPI.setServerUrl("http://localhost:" + server.getAddress().getPort());
        activity.setContentView(layout);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Condition conditionAt(double latitude, double longitude) {
        Condition condition = new Condition();
        condition.station = new Station();
        condition.station.coordinate = new LatLng(latitude, longitude);
        // The condition's own temperature, 3 °C, is what the failure test expects to stay shown.
        condition.temperature = new DataValue(3, Units.Celsius);
        return condition;
    }

    /** Runs the main looper, where the answers arrive, until done or five seconds have passed. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The loop may end with done still false, so each caller asserts the state afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String rowText(int row, int id) {
        return ((TextView) layout.forecastList.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsEightDaysOfTheNearestPlace() throws Exception {
        layout.setParameters(conditionAt(39.9, -105.1));
        runUntil(() -> layout.forecastList.getChildCount() == 8);

        assertEquals(8, layout.forecastList.getChildCount());
        assertEquals("Wednesday", rowText(0, R.id.wm_forecast_TextView_day));
        // 6 °C is 42.8 °F, shown as 43, and -2 °C is 28.4 °F, shown as 28.
        assertEquals("6 °C / 43 °F", rowText(0, R.id.wm_forecast_TextView_temperatureMax));
        assertEquals("-2 °C / 28 °F", rowText(0, R.id.wm_forecast_TextView_temperatureMin));
        ImageView icon = layout.forecastList.getChildAt(0).findViewById(R.id.wm_forecast_ImageView);
        assertEquals(R.drawable.wm_condition_snow, shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
        // Eight days starting on a Wednesday end on the next Wednesday.
        assertEquals("Wednesday", rowText(7, R.id.wm_forecast_TextView_day));
        // The last row is expected to show a dash in place of its minimum.
        assertEquals("\u2014", rowText(7, R.id.wm_forecast_TextView_temperatureMin));

        // The Denver request is cancelled by the next one, so only Seattle's rows come.
        layout.setParameters(conditionAt(39.9, -105.1));
        layout.setParameters(conditionAt(47.5, -122.2));
        runUntil(() -> layout.forecasts.size() == 8);
        // A further wait and idle give a late Denver answer time to land, so the counts below
        // would catch it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, layout.forecasts.size());
        assertEquals(8, layout.forecastList.getChildCount());
        assertEquals("10 °C / 50 °F", rowText(0, R.id.wm_forecast_TextView_temperatureMax));
    }

    @Test
    public void failuresLeaveTheConditionShown() throws Exception {
        server.stop(0);
        // A server that answers 200 with six bytes of HTML, so a body arrives but is not JSON.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        server.start();
        String notJson = "http://localhost:" + server.getAddress().getPort();
        // Two failures in turn: a port expected to have nothing listening, then the HTML server.
        for (String url : new String[] {"http://localhost:1", notJson}) {
            // Cleared for each URL so exactly one failure log line is expected each time.
            ShadowLog.clear();
            VelocityWeatherAPI.setServerUrl(url);
            layout.setParameters(conditionAt(39.9, -105.1));
            runUntil(() -> ShadowLog.getLogsForTag("VelocityWeather").stream().anyMatch(log -> log.msg.startsWith("Forecast request failed")));
            assertEquals(1, ShadowLog.getLogsForTag("VelocityWeather").size());
            // No adapter is ever set, and the condition's temperature stays shown.
            assertNull(layout.forecastList.getAdapter());
            assertEquals("3 °C / 37 °F", ((TextView) layout.findViewById(R.id.wm_conditionInfo_TextView_temperatureValue)).getText().toString());
        }
    }
}
