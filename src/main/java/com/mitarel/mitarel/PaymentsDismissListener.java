/*
 * Dialog button handler that only cancels the dialog that was clicked, leaving Payments open.
 */
package com.mitarel.mitarel;

import android.content.DialogInterface;

class PaymentsDismissListener implements DialogInterface.OnClickListener
{
	final Payments payments;
	
    PaymentsDismissListener(Payments thisPayments)
    {
		payments = thisPayments;
    }

    public void onClick(DialogInterface dialog, int id)
    {
		dialog.cancel();
    }
}
