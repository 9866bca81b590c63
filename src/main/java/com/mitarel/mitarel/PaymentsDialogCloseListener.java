/*
 * Click handler that cancels the dialog it was built with; it behaves the same as the cancel
 * listener.
 */
package com.mitarel.mitarel;

import android.app.Dialog;
import android.view.View;

class PaymentsDialogCloseListener implements View.OnClickListener
{
	final Payments payments;
	final Dialog dialog;
	
    PaymentsDialogCloseListener(Payments thisPayments, Dialog thisDialog)
    {
		payments = thisPayments;
		dialog = thisDialog;
    }

    public void onClick(View v)
    {
		dialog.cancel();
    }
}
