/*
 * Button click handler that asks the owning user-account screen to reload its list of users.
 */
package com.mitarel.mitarel;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
	final Setting_UserAccount account;

	AccountClickListener(Setting_UserAccount a) {
		super();
		account = a;
	}

    @Override
    public void onClick(View v) {
    	account.reloadUsers();
    }
}
