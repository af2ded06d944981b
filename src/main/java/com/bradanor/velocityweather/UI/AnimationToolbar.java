/*
 * Custom LinearLayout that inflates a toolbar holding a play/pause button, a time label, a "now"
 * button and a seek bar, and reports clicks and user drags to two optional listeners. The host
 * drives it: setButtonState switches between playing, paused and off, while setTimestep and
 * setProgress update the label and scrubber. Entering playing or paused widens the toolbar to
 * nearly the full screen width and reveals the scrubber and now button. Off shrinks it back to the
 * width captured after the first layout. The label shows only the time when collapsed and the full
 * date when expanded, so every state change reformats the stored timestep.
 */
package com.bradanor.velocityweather.UI;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.R;

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The toolbar that shows the animation button, timestep, and animation scrubber.
 */
public class AnimationToolbar extends LinearLayout {
    /**
     * Callback interface for clicking toolbar buttons.
     */
    public interface OnToolbarClickListener {
        /**
         * Called when the state button (play or pause, depending on current state) is clicked.
         * @param newState The new state.
         */
        void onStateButtonClick(int newState);

        /**
         * Called when the now button is clicked.
         */
        void onNowButtonClick();
    }

    /**
     * Callback interface fired when the animation scrubber changes.
     */
    public interface OnToolbarProgressChangedListener {
        /**
         * Receives the scrubber's new progress value; only drags by the user are forwarded, never
         * values set through setProgress.
         */
        void onProgressChanged(int progress);
    }

    /**
     * Last timestep shown, kept so the label can be reformatted whenever the expanded state
     * changes; null produces an empty label.
     */
    private ZonedDateTime timestep;
    /**
     * May be null; every place that fires either listener checks for null first, so an unset
     * listener just drops the event.
     */
    private OnToolbarClickListener clickListener;
    private OnToolbarProgressChangedListener progressListener;

    private ImageButton playButton;
    private TextView timeText;
    private Button nowButton;
    private SeekBar scrubber;
    /**
     * Background whose drawable switches between the off and on rounded-rect resources as the
     * toolbar collapses and expands.
     */
    private View animationBackground;

    // 0 = playing, 1 = paused, 2 = off
    private int buttonState = 2;

    /**
     * Used while collapsed. Locale.US keeps AM/PM in English whatever the device locale; the time
     * zone is set to the device default in initViews.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa", Locale.US);
    /**
     * Used while expanded; adds weekday, month, day and year in front of the same time format.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd, yyyy h:mm aa", Locale.US);
    /**
     * Collapsed width, copied from the layout params in a runnable posted from initViews after the
     * first layout pass; it stays 0 until that runnable runs, so an earlier expand or collapse
     * would animate from or to 0.
     */
    private int toolbarWidth;
    /**
     * True while widened; animateExpansion uses it to ignore repeated requests, and setTimestep
     * uses it to choose between the two formats.
     */
    private boolean expanded = false;

    /**
     * Every constructor ends in initViews, which inflates the layout and wires the child views and
     * listeners.
     */
    public AnimationToolbar(Context context) {
        super(context);
        initViews();
    }

    public AnimationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sets the state button.
     * @param newButtonState The new state: 0 for playing, 1 for paused, any other value for off.
     */
    public void setButtonState(int newButtonState) {
        // A call with the current state does nothing, so no animation restarts. Any value other
        // than 0 or 1 is stored as 2 (off).
        if (buttonState != newButtonState) {
            if (newButtonState == 0) {
                buttonState = 0;
                // While playing, the button shows the pause icon, i.e. the action a click will
                // request.
                playButton.setImageResource(R.drawable.wm_animation_pause);
                animateExpansion(true);
                // animateExpansion has already set expanded synchronously, so this reformat picks
                // the new label format at the start of the animation, not at its end.
                setTimestep(timestep);
            } else if (newButtonState == 1) {
                buttonState = 1;
                playButton.setImageResource(R.drawable.wm_animation_play);
                animateExpansion(true);
                setTimestep(timestep);
            } else {
                buttonState = 2;
                playButton.setImageResource(R.drawable.wm_animation_play);
                animateExpansion(false);
                setTimestep(timestep);
            }
        }
    }

    /**
     * Only the play button changes; the now button and scrubber keep their enabled state.
     */
    public void setButtonsEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /**
     * Sets a callback for button clicks. Replaces the existing callback.
     * @param listener The callback to fire.
     */
    public void setOnToolbarClickListener(OnToolbarClickListener listener) {
        clickListener = listener;
    }

    /**
     * Sets the animation scrubber progress.
     * @param value Value to set.
     */
    public void setProgress(int value) {
        scrubber.setProgress(value);
    }

    /**
     * Enables or disables the animation scrubber.
     * @param enabled New enabled state.
     */
    public void setScrubberEnabled(boolean enabled) {
        scrubber.setEnabled(enabled);
    }

    /**
     * Sets the timestep using a ProductInstance.
     * Convenience method for when only a ProductInstance is available.
     * @param value The ProductInstance to use for timestep text.
     */
    public void setTimestep(ProductInstance value) {
        // A null instance leads to a null timestep and an empty label.
        ZonedDateTime newValue = null;
        if (value != null) {
            newValue = value.date;
        }

        timestep = newValue;

        setTimestep(newValue);
    }

    /**
     * Sets a callback for scrubber progress changes. Replaces the existing callback.
     * @param listener The callback to fire.
     */
    public void setToolbarProgressChangedListener(OnToolbarProgressChangedListener listener) {
        progressListener = listener;
    }

    /**
     * Enables or disables the expanded toolbar. The expanded toolbar shows the scrubber and
     * now button.
     * @param expand New expanded state.
     */
    private void animateExpansion(boolean expand) {
        if (expanded != expand) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics ();
            // Screen width minus 10 dp on each side. For example, a 1080 px wide screen at density
            // 2.75 gives 1080 - 10*2*2.75 = 1080 - 55 = 1025 px.
            int expandedWidth = (int) (dm.widthPixels - (10 * 2 * dm.density));

            // Set immediately rather than when the animation ends, so setTimestep called right
            // after this picks the matching format.
            expanded = expand;

            ValueAnimator anim;

            if (!expand) {
                anim = ValueAnimator.ofInt(expandedWidth, toolbarWidth);

                // On collapse, the now button and scrubber disappear at the start of the
                // animation; on expand, they appear at the start too. Only the width animates.
                nowButton.setVisibility(View.GONE);
                scrubber.setVisibility(View.GONE);

                animationBackground.setBackgroundResource(R.drawable.wm_rounded_rect_animation_off);
            } else {
                anim = ValueAnimator.ofInt(toolbarWidth, expandedWidth);

                animationBackground.setBackgroundResource(R.drawable.wm_rounded_rect_animation_on);

                nowButton.setVisibility(View.VISIBLE);
                scrubber.setVisibility(View.VISIBLE);
            }

            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the interpolated width into the layout params and
                    // reapplies them. The cast requires this toolbar's parent to be a
                    // RelativeLayout.
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = val;

                    setLayoutParams(layoutParams);
                }
            });

            anim.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Touch delegates are installed only after an expansion, since a collapse
                    // leaves the now button hidden.
                    if (nowButton.getVisibility() == View.VISIBLE) {
                        final View buttonParent = (View) nowButton.getParent();
                        // Posted so the hit rect is read after the layout pass at the new width.
                        // The rect is then stretched up and down by the parent's height, giving a
                        // touch target taller than the button.
                        buttonParent.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect delegateArea = new Rect();
                                nowButton.getHitRect(delegateArea);
                                delegateArea.top -= buttonParent.getHeight();
                                delegateArea.bottom += buttonParent.getHeight();

                                TouchDelegate delegate = new TouchDelegate(delegateArea, nowButton);
                                buttonParent.setTouchDelegate(delegate);
                            }
                        });

                        // Same enlargement for the scrubber, installed on the scrubber's own
                        // parent.
                        final View scrubberParent = (View) scrubber.getParent();
                        scrubberParent.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect delegateArea = new Rect();
                                scrubber.getHitRect(delegateArea);
                                delegateArea.top -= scrubberParent.getHeight();
                                delegateArea.bottom += scrubberParent.getHeight();

                                TouchDelegate delegate = new TouchDelegate(delegateArea, scrubber);
                                scrubberParent.setTouchDelegate(delegate);
                            }
                        });
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // 200 ms in both directions.
            anim.setDuration(200);

            anim.start();
        }
    }

    private void initViews() {
        // Both formats render device-local time; setTimestep converts a ZonedDateTime to an
        // Instant first, so the ZonedDateTime's own zone is not used for display.
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children directly to this toolbar.
        inflater.inflate(R.layout.wm_animation_toolbar, this, true);

        animationBackground = findViewById(R.id.wm_AnimationToolbar_View_animationBackground);

        playButton = findViewById(R.id.wm_AnimationToolbar_ImageButton_play);

        timeText = findViewById(R.id.wm_AnimationToolbar_TextView_time);

        scrubber = findViewById(R.id.wm_AnimationToolbar_SeekBar_progress);

        nowButton = findViewById(R.id.wm_AnimationToolbar_Button_now);
        // Start collapsed, with the now button and scrubber hidden and the scrubber disabled,
        // matching buttonState 2 and expanded false. The scrubber stays disabled until
        // setScrubberEnabled(true).
        nowButton.setVisibility(View.GONE);
        scrubber.setVisibility(View.GONE);
        scrubber.setEnabled(false);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    int newState;

                    // The click does not change the state or the icon. It only asks the listener
                    // for the next state: 1 (pause) when playing, 0 (play) when paused or off. The
                    // icon changes only once setButtonState is called.
                    if (buttonState == 0) {
                        newState = 1;
                    } else {
                        newState = 0;
                    }
                    clickListener.onStateButtonClick(newState);
                }
            }
        });

        animationBackground.setBackgroundResource(R.drawable.wm_rounded_rect_animation_off);

        scrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out changes made through setProgress, so the host is not called
                // back for its own updates.
                if (progressListener != null && fromUser) {
                    progressListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (clickListener != null) {
                    // Touching the scrubber requests state 1 (paused) through the click listener
                    // as soon as a drag begins.
                    clickListener.onStateButtonClick(1);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        nowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onNowButtonClick();
                }
            }
        });

        final View buttonParent = (View) playButton.getParent();
        // Posted so it runs after the first layout, when the play button's hit rect and the
        // parent's height are known. The play button gets the same taller touch area used for the
        // now button and scrubber.
        buttonParent.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                playButton.getHitRect(delegateArea);
                delegateArea.top -= buttonParent.getHeight();
                delegateArea.bottom += buttonParent.getHeight();

                TouchDelegate delegate = new TouchDelegate(delegateArea, playButton);
                buttonParent.setTouchDelegate(delegate);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Records the collapsed width that animateExpansion animates from and back to; the
                // cast again requires a RelativeLayout parent.
                toolbarWidth = layoutParams.width;
            }
        });
    }

    /**
     * Sets the timestep description. Formats the timestep for {@link #timeText}.
     * @param date The timestep to use.
     */
    public void setTimestep(ZonedDateTime date) {
        // Stored so setButtonState can reformat the same value when the toolbar expands or
        // collapses.
        timestep = date;

        String description = "";
        if (date != null) {
            // SimpleDateFormat only formats java.util.Date
            if (!expanded) {
                // Date.from keeps only the instant; the formatter then applies its own default
                // time zone.
                description = timeFormat.format(Date.from(date.toInstant()));
            } else {
                description = dateFormat.format(Date.from(date.toInstant()));
            }
        }

        if (timeText != null) {
            timeText.setText(description);
        }
    }
}
