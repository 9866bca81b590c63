package com.mitarel.mitarel;

import android.view.View;

/**
 * Opens the Elma screen with the "UtilityPaymentsUG" option when the button is tapped.
 */
class UtilityPaymentsClickListener implements View.OnClickListener {
    final BusinessTools activity;

    UtilityPaymentsClickListener(BusinessTools activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openScreen("UtilityPaymentsUG", Elma.class);
    }
}
