package com.mitarel.mitarel;

import android.view.View;

/**
 * Click handler with an empty body, so the view it is attached to ignores clicks.
 */
class PaymentsNoOpClickListener implements View.OnClickListener
{
	final Payments payments;
	
    PaymentsNoOpClickListener(Payments thisPayments)
    {
		payments = thisPayments;
    }

    public void onClick(View v)
    {
    }
}
