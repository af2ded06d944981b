/*
 * Checks how ConditionInfoLayout shows an observed condition, its alert list and its action
 * button, and separately the unit, compass and icon helpers. Each value is shown in two units
 * joined by a slash. The first test goes from filling the layout, through opening an alert's
 * description and going back, to refilling it with a sparse condition; the layout sits in a
 * Robolectric activity so its views can be found by id and clicked.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConditionInfoLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ConditionInfoLayout layout = new ConditionInfoLayout(activity);

    private String text(int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private static Alert alert(String code, String type, String text) {
        Alert alert = new Alert();
        alert.code = code;
        alert.type = type;
        alert.text = text;
        return alert;
    }

    @Test
    public void showsConditionAlertsAndActionButton() {
        activity.setContentView(layout);
        Condition condition = new Condition();
        condition.temperature = new DataValue(20, Units.Celsius);
        condition.dewPoint = new DataValue(12, Units.Celsius);
        condition.windSpeed = new DataValue(5, Units.MeterPerSecond);
        condition.windDirection = new DataValue(200, Units.Degree);
        condition.cloudCoverText = "Few clouds";
        condition.visibility = new DataValue(16, Units.Kilometer);
        condition.rawMetar = "KDEN 161953Z 20010KT 10SM FEW100 20/12 A3002";
        condition.weatherCodeValue = "clear";
        condition.daylight = true;
        final boolean[] clicked = {false};
        layout.setParameters(condition, Arrays.asList(alert("TO.W", "Tornado Warning", "Take shelter now."),
                alert("WI.Y", "Wind Advisory", "Gusts to 50 mph.")), "Open radar", () -> clicked[0] = true);
        layout.setTitle("Denver");

        assertEquals("Denver", text(R.id.wm_conditionInfo_TextView_location));
        // 20 °C is exactly 68 °F, while 12 °C is 53.6 °F, shown rounded as 54.
        assertEquals("20 °C / 68 °F", text(R.id.wm_conditionInfo_TextView_temperatureValue));
        assertEquals("12 °C / 54 °F", text(R.id.wm_conditionInfo_TextView_devPointValue));
        // 200 / 22.5 = 8.9 rounds to point 9, SSW; 5 m/s is 11.2 mph, shown as 11.
        assertEquals("SSW 5 m/s / 11 mph", text(R.id.wm_conditionInfo_TextView_windValue));
        assertEquals("Few clouds", text(R.id.wm_conditionInfo_TextView_skyConditionsValue));
        // Visibility keeps one decimal: 16 km is 9.94 mi, shown as 9.9.
        assertEquals("16.0 km / 9.9 mi", text(R.id.wm_conditionInfo_TextView_visibilityValue));
        assertEquals(condition.rawMetar, text(R.id.wm_conditionInfo_TextView_rawMetarValue));
        ImageView icon = layout.findViewById(R.id.wm_conditionInfo_ImageView_weatherIcon);
        // The clear code with daylight true selects the day variant of the icon.
        assertEquals(R.drawable.wm_condition_clear_day,
                shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());

        LinearLayout alerts = layout.findViewById(R.id.wm_conditionInfo_LinearLayout_alerts);
        // One button per alert, in the order given.
        assertEquals(2, alerts.getChildCount());
        Button tornado = (Button) alerts.getChildAt(0);
        assertEquals("Tornado Warning", tornado.getText().toString());
        // Each alert type gets its own fill color, both at alpha 0x80.
        assertEquals(0x80FF0000, ((GradientDrawable) tornado.getBackground()).getColor().getDefaultColor());
        assertEquals(0x80D2B48C, ((GradientDrawable) alerts.getChildAt(1).getBackground()).getColor().getDefaultColor());

        // Tapping an alert hides the condition's scroll view and shows that alert's title and
        // text.
        tornado.performClick();
        assertEquals(View.GONE, layout.findViewById(R.id.wm_conditionInfo_ScrollView).getVisibility());
        assertEquals("Tornado Warning", text(R.id.wm_alertDescription_TextView_title));
        assertEquals("Take shelter now.", text(R.id.wm_alertDescription_TextView_text));
        // Going back is expected to hide the description again.
        layout.onBackPressed();
        assertEquals(View.GONE, layout.findViewById(R.id.wm_conditionInfo_alertDescription).getVisibility());

        Button action = layout.findViewById(R.id.wm_conditionInfo_Button);
        assertEquals("Open radar", action.getText().toString());
        action.performClick();
        assertTrue(clicked[0]);

        Condition next = new Condition();
        next.weatherCodeValue = "rain";
        // The one-argument form passes no alerts and no action, and the temperature the new
        // condition lacks is expected to keep its old text.
        layout.setParameters(next);
        assertEquals("20 °C / 68 °F", text(R.id.wm_conditionInfo_TextView_temperatureValue));
        assertEquals(View.GONE, layout.findViewById(R.id.wm_conditionInfo_RelativeLayout_alerts).getVisibility());
        assertEquals(View.GONE, action.getVisibility());
    }

    @Test
    public void unitsCompassAndImages() {
        // -40 is where the two scales meet, so both halves read -40.
        assertEquals("-40 °C / -40 °F", new DataValue(-40, Units.Fahrenheit).getDescription(Units.Celsius, Units.Fahrenheit));
        // 337.5 / 22.5 = 15 gives NNW, and 360 gives 16, which wraps to N.
        assertEquals("N NNE NNW N", UnitConverter.degreesToCompass(0) + " " + UnitConverter.degreesToCompass(22.5) + " "
                + UnitConverter.degreesToCompass(337.5) + " " + UnitConverter.degreesToCompass(360));
        // daylight false selects the night variant.
        assertEquals(R.drawable.wm_condition_partly_cloudy_night, Resources.getConditionImageId("partly-cloudy", false));
        // A null code and a code with no drawable both fall back to the unknown icon.
        assertEquals(R.drawable.wm_condition_unknown, Resources.getConditionImageId(null, true));
        assertEquals(R.drawable.wm_condition_unknown, Resources.getConditionImageId("hail", true));
    }
}
