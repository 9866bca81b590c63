/*
 * Asks the Utilities activity to launch the Elma screen, passing the string UtilityPaymentsUG as
 * the first argument.
 */
package com.mitarel.mitarel;

import android.view.View;

class UtilityPaymentsClickListener implements View.OnClickListener {
    final Utilities activity;

    UtilityPaymentsClickListener(Utilities activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.launchActivity("UtilityPaymentsUG", Elma.class);
    }
}
