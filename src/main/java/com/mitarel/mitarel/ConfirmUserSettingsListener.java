/*
 * Click handler on ConfirmUser that starts the Settings activity, building the intent with the
 * application context.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class ConfirmUserSettingsListener implements View.OnClickListener {
    final ConfirmUser confirmUser;

    public void onClick(View v)
    {
        Intent intent = new Intent(confirmUser.getApplicationContext(), Settings.class);
        confirmUser.startActivity(intent);
    }

    ConfirmUserSettingsListener(ConfirmUser confirmUser) {
        this.confirmUser = confirmUser ;
    }
}
