/*
 * Click handler that opens the system contact picker over the Contacts content URI, returning its
 * result to Elma.
 */
package com.mitarel.mitarel;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ElmaPickContactListener implements View.OnClickListener
{
    final Elma elma;

    public void onClick(View v)
    {
        try
        {
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 3 comes back with the picked contact in Elma's onActivityResult.
            elma.startActivityForResult(pickContactIntent, 3);
            return;
        }
        catch (Exception e) { /* Do nothing */ }
    }

    ElmaPickContactListener(Elma elma)
    {
        this.elma = elma;
    }
}
