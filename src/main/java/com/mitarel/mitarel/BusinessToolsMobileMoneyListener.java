/*
 * Click handler that asks its Utilities activity to launch Elma with the key "MobileMoneyUganda"
 * whenever the bound view is tapped.
 */
package com.mitarel.mitarel;

import android.view.View;

class BusinessToolsMobileMoneyListener implements View.OnClickListener {
    final Utilities businessTools;

    BusinessToolsMobileMoneyListener(Utilities businesstools) {
        this.businessTools = businesstools;
    }

    @Override
    public void onClick(View v) {
        this.businessTools.launchActivity("MobileMoneyUganda", Elma.class);
    }
}
