/*
 * Click handler for a user row's edit label. It holds the id, name, email and mobile captured when
 * the row was bound, and passes them to Setting_UserAccount.editUser.
 */
package com.mitarel.mitarel;

import android.view.View;

class UserRowEditListener implements View.OnClickListener {
    final UserAccountAdapter adapter;
    final String mobile;
    final String email;
    final String username;
    final String userId;
    @Override
    public void onClick(View view)
    {
     // Values come from bind time, so they reflect the record as it was when the row was last
     // drawn.
     adapter.userAccount.editUser(userId, username, email, mobile);
    }
    UserRowEditListener(UserAccountAdapter adapter, String userId,String username, String email, String mobile)
    {
        this.adapter = adapter;
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.mobile = mobile;
    }


}
