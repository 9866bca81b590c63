/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button index it receives.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class ConfirmUserCancelListener implements DialogInterface.OnClickListener {
    final ConfirmUser confirmUser;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    ConfirmUserCancelListener(ConfirmUser confirmUser) {
        this.confirmUser = confirmUser;
    }
}
