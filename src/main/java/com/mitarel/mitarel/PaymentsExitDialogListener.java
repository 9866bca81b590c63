/*
 * Dialog button handler that cancels the dialog and then finishes the Payments activity.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class PaymentsExitDialogListener implements DialogInterface.OnClickListener
{
	final Payments payments;
	
    PaymentsExitDialogListener(Payments thisPayments)
    {
		payments = thisPayments;
    }

    public void onClick(DialogInterface dialog, int id)
    {
		dialog.cancel();
		payments.finish();
    }
}
