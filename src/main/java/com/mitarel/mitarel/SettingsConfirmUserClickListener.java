/*
 * Click handler on Settings that starts the ConfirmUser activity, using the application context
 * for the intent.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class SettingsConfirmUserClickListener implements View.OnClickListener
{
    final Settings settings;

    public void onClick(View view)
    {
        Intent intent = new Intent(settings.getApplicationContext(), ConfirmUser.class);
        settings.startActivity(intent);
    }

    SettingsConfirmUserClickListener(Settings settings)
    {
        this.settings = settings;
    }
}
