/*
 * Click handler that closes the dialog it was built with by cancelling it, whatever view was
 * clicked.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;

class PaymentsDialogCancelListener implements View.OnClickListener
{
	final Payments payments;
	final Dialog dialog;
	
    PaymentsDialogCancelListener(Payments thisPayments, Dialog thisDialog)
    {
		payments = thisPayments;
		dialog = thisDialog;
    }

    public void onClick(View v)
    {
		dialog.cancel();
    }
}
