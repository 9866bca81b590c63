/*
 * Its onClick does nothing, so a view given this listener consumes clicks without any effect.
 */
package com.mitarel.mitarel;

import android.view.View;

class ReportsNoOpClickListener implements View.OnClickListener {
    final Reports activity;

    ReportsNoOpClickListener(Reports activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
