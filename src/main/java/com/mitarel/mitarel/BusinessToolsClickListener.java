/*
 * Forwards a click to the Utilities screen and asks it to handle the item currently held in its
 * selectedItem field.
 */
package com.mitarel.mitarel;

import android.view.View;

class BusinessToolsClickListener implements View.OnClickListener {
    final Utilities tools;

    BusinessToolsClickListener(Utilities tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(View v) {
        tools.handleAction(tools.selectedItem);
    }
}
