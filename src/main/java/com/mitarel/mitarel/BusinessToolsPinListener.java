/*
 * Click handler that asks its Utilities activity to launch Elma with the key "PIN" on every tap.
 */
package com.mitarel.mitarel;

import android.view.View;

class BusinessToolsPinListener implements View.OnClickListener {
    final Utilities businessTools;

    BusinessToolsPinListener(Utilities businesstools) {
        this.businessTools = businesstools;
    }

    @Override
    public void onClick(View v) {
         this.businessTools.launchActivity("PIN", Elma.class);
    }
}
