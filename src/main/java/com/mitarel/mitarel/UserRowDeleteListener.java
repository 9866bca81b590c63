/*
 * Click handler for a user row's delete label. It refuses to delete the logged-in user and
 * otherwise shows a YES/NO dialog naming the id and name. YES goes to DeleteConfirmListener and NO
 * to DeleteCancelListener.
 */
package com.mitarel.mitarel;

import android.app.AlertDialog;
import android.view.View;

class UserRowDeleteListener implements View.OnClickListener
{
    final UserAccountAdapter adapter;
    final String userId;
    final String username;

    public void onClick(View view) {
        // The row id is compared exactly with the current user's id from the screen's parser; a
        // match shows a message and no dialog.
        if(userId.equals(adapter.userAccount.parser.getMyId()))
        {
            adapter.userAccount.showMessage("You cannot delete your own account");
            return;
        } else
        {
            (new AlertDialog.Builder(adapter.userAccount)).setTitle("Confirm").setMessage((new StringBuilder("Are you sure you want to delete\n")).append(userId).append("\n").append(username).toString()).setPositiveButton("YES", new DeleteConfirmListener(this)).setNegativeButton("NO", new DeleteCancelListener(this)).create().show();
            return;
        }
    }

    UserRowDeleteListener(UserAccountAdapter adapter, String userId, String username)
    {
        this.adapter = adapter;
        this.userId = userId;
        this.username = username;
    }

}
