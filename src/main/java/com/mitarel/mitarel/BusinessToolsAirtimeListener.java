/*
 * Click handler that asks the Utilities activity it was built with to launch Elma with the key
 * "AirtimeUganda".
 */
package com.mitarel.mitarel;

import android.view.View;

class BusinessToolsAirtimeListener implements View.OnClickListener {
    final Utilities businessTools;

    BusinessToolsAirtimeListener(Utilities businesstools) {
        this.businessTools = businesstools;
    }

    @Override
    public void onClick(View v) {
        this.businessTools.launchActivity("AirtimeUganda", Elma.class);
    }
}
