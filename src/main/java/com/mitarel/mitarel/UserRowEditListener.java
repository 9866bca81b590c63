package com.mitarel.mitarel;

import android.view.View;

class UserRowEditListener implements View.OnClickListener {
    final UserAccountAdapter adapter;
    final String authority;
    final String email;
    final String username;
    final String userId;
    @Override
    public void onClick(View view)
    {
     adapter.userAccount.editUser(userId, username, email, authority);
    }
    UserRowEditListener(UserAccountAdapter adapter, String userId,String username, String email, String authority)
    {
        this.adapter = adapter;
        this.userId = userId;
        this.username = username;
        this.email = email;
        this.authority = authority;
    }


}
