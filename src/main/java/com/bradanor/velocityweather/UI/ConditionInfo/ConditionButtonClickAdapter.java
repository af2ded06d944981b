/*
 * Adapts an OnConditionButtonClickListener to View.OnClickListener, ignoring the clicked view and
 * calling the listener's no-argument onClick.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import android.view.View;

class ConditionButtonClickAdapter implements View.OnClickListener {
    final ConditionInfoLayout.OnConditionButtonClickListener listener;

    ConditionButtonClickAdapter(ConditionInfoLayout.OnConditionButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick();
    }
}
