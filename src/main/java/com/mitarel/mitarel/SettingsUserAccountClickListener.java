/*
 * Click handler that gates the user account screen: admins go to Setting_UserAccount, and everyone
 * else sees an "Access Denied" alert.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.view.View;

class SettingsUserAccountClickListener implements View.OnClickListener
{
    final Settings settings;

    public void onClick(View view)
    {
        // The admin flag must be exactly the string "1"; any other value is denied.
        if(settings.userData.getAdmin().equals("1"))
        {
            Intent intent = new Intent(settings.getApplicationContext(), Setting_UserAccount.class);
            settings.startActivity(intent);
            return;
        } else
        {
            settings.showAlert("Access Denied", "Only an Admin can access this module");
            return;
        }
    }

    SettingsUserAccountClickListener(Settings settings)
    {
        this.settings = settings;
    }
}
