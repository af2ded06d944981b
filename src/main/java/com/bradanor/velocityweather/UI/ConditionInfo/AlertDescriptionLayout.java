/*
 * Inflates a panel with a scrollable title and body text and lets the caller fill both.
 * ConditionInfoLayout shows it in place of its main scroll view when an alert button is tapped.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradanor.velocityweather.R;

public class AlertDescriptionLayout extends RelativeLayout {
    private ScrollView scrollView;
    private TextView titleText;
    private TextView bodyText;

    public AlertDescriptionLayout(Context context) {
        super(context);
        initViews();
    }

    public AlertDescriptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AlertDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from each constructor; looks up the three child views once so that setParameters can
     * fill them.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wm_alert_description_layout, this, true);

        titleText = findViewById(R.id.wm_alertDescription_TextView_title);
        bodyText = findViewById(R.id.wm_alertDescription_TextView_text);
        scrollView = findViewById(R.id.wm_alertDescription_ScrollView);
    }

    public void setParameters(String title, String body) {
        // Scrolls back to the top so a new alert does not open partway down, where the previous
        // one was left.
        scrollView.scrollTo(0,0);

        titleText.setText(title);
        bodyText.setText(body);
    }
}
