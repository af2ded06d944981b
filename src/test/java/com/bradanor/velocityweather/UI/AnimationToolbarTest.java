/*
 * Drives AnimationToolbar through its three button states inside a Robolectric activity and checks
 * its width, play icon, visibility, time text and the calls it reports. The toolbar only reports
 * clicks to its listener; the test applies each state itself with setButtonState and advances the
 * main looper so the width animation ends before asserting. Every listener call goes into one
 * list, so their order is checked as well.
 */
package com.bradanor.velocityweather.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationToolbarTest {

    /** Sets the state and lets its 200 ms width animation run. */
    private static void setState(AnimationToolbar toolbar, int state) {
        toolbar.setButtonState(state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void expandsPlaysAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        AnimationToolbar toolbar = new AnimationToolbar(activity);
        // Collapsed width of 150 px, which state 2 is expected to restore.
        root.addView(toolbar, new RelativeLayout.LayoutParams(150, RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Runs pending main-looper work so the toolbar is laid out before any click.
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> calls = new ArrayList<>();
        toolbar.setOnToolbarClickListener(new AnimationToolbar.OnToolbarClickListener() {
            @Override
            public void onStateButtonClick(int newState) {
                calls.add("state " + newState);
            }

            @Override
            public void onNowButtonClick() {
                calls.add("now");
            }
        });
        toolbar.setToolbarProgressChangedListener(progress -> calls.add("progress " + progress));
        ImageButton play = toolbar.findViewById(R.id.wm_AnimationToolbar_ImageButton_play);
        TextView time = toolbar.findViewById(R.id.wm_AnimationToolbar_TextView_time);
        SeekBar scrubber = toolbar.findViewById(R.id.wm_AnimationToolbar_SeekBar_progress);
        View now = toolbar.findViewById(R.id.wm_AnimationToolbar_Button_now);

        ProductInstance frame = new ProductInstance();
        // Built in the system zone so 14:05 shows as 2:05 PM on any machine.
        frame.date = ZonedDateTime.of(2026, 12, 16, 14, 5, 0, 0, ZoneId.systemDefault());
        toolbar.setTimestep(frame);
        assertEquals("2:05 PM", time.getText().toString());
        assertEquals(View.GONE, now.getVisibility());
        assertEquals(View.GONE, scrubber.getVisibility());
        // In the collapsed layout a play tap reports state 0, the state the test then applies and
        // which shows the pause icon.
        play.performClick();

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Expanded width is the screen width less 20 dp, for example 1080 px at density 2 gives
        // 1040 px.
        int expandedWidth = (int) (dm.widthPixels - 20 * dm.density);
        setState(toolbar, 0);
        assertEquals(expandedWidth, toolbar.getLayoutParams().width);
        assertEquals(R.drawable.wm_animation_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, now.getVisibility());
        assertEquals(View.VISIBLE, scrubber.getVisibility());
        assertEquals("Wed Dec 16, 2026 2:05 PM", time.getText().toString());
        // In state 0 a play tap reports state 1.
        play.performClick();
        // Starting a drag also reports state 1, the second such entry, and the dragged value 40 is
        // reported, while setProgress(10) from code reports nothing.
        shadowOf(scrubber).getOnSeekBarChangeListener().onStartTrackingTouch(scrubber);
        shadowOf(scrubber).getOnSeekBarChangeListener().onProgressChanged(scrubber, 40, true);
        toolbar.setProgress(10);
        now.performClick();
        assertEquals(Arrays.asList("state 0", "state 1", "state 1", "progress 40", "now"), calls);

        setState(toolbar, 1);
        assertEquals(R.drawable.wm_animation_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(expandedWidth, toolbar.getLayoutParams().width);

        setState(toolbar, 2);
        assertEquals(150, toolbar.getLayoutParams().width);
        assertEquals(View.GONE, now.getVisibility());
        assertEquals("2:05 PM", time.getText().toString());

        // A null timestep clears the time text.
        toolbar.setTimestep((ProductInstance) null);
        assertEquals("", time.getText().toString());
        // Only the play control is disabled; the now button stays enabled.
        toolbar.setButtonsEnabled(false);
        assertFalse(play.isEnabled());
        assertTrue(now.isEnabled());
    }
}
