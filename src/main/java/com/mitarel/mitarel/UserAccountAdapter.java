/*
 * List adapter that shows one row per UserInfo record for Setting_UserAccount, with edit and
 * delete labels wired to listeners that carry that row's data. Rows are inflated once and then
 * recycled through a holder stored in the row view's tag. A copy of the list is taken at
 * construction: row tags come from that copy, while text and listeners come from the live list.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class UserAccountAdapter extends BaseAdapter
{
    Context context;
    /**
     * Shallow copy of items as they were passed to the constructor; it does not follow later
     * changes to items.
     */
    private ArrayList snapshot;
    /**
     * Live list, read on every bind and click; getCount follows its size.
     */
    public List items;
    LayoutInflater inflater;
    final Setting_UserAccount userAccount;

    public UserInfo getUserRecord(int position)
    {
        // Unchecked cast, so every element must be a UserInfo or a ClassCastException is thrown.
        return (UserInfo)items.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserAccountViewHolder viewholder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once and cached. Recycled rows get their holder back from the
        // tag.
        if (convertView == null) {
            viewholder = new UserAccountViewHolder(this);
            convertView = this.inflater.inflate(R.layout.useritems, null);
            viewholder.userIdView = (TextView)convertView.findViewById(R.id.txtUserID);
            viewholder.nameView = (TextView)convertView.findViewById(R.id.txtName);
            viewholder.editView = (TextView) convertView.findViewById(R.id.txtEdit);

            viewholder.emailView = (TextView) convertView.findViewById(R.id.txtEmail);
            viewholder.deleteView = (TextView) convertView.findViewById(R.id.txtDelete);
            convertView.setTag(viewholder);
        }  else {
            viewholder = (UserAccountViewHolder) convertView.getTag();
        }
        // mobile is not displayed, but it is read so the edit listener can pass it on.
        String userId = ((UserInfo)items.get(position)).getUserId();
        String name = ((UserInfo)items.get(position)).getName();
        String email = ((UserInfo)items.get(position)).getEmail();
        String mobile = ((UserInfo)items.get(position)).getMobile();

        viewholder.userIdView.setText(userId);
        viewholder.nameView.setText(name);
        viewholder.emailView.setText(email);


        viewholder.userIdView.setTypeface(userAccount.typeface);
        viewholder.nameView.setTypeface(userAccount.typeface);
        viewholder.editView.setTypeface(userAccount.typeface);

        viewholder.deleteView.setTypeface(userAccount.typeface);



        // Fresh listeners on every bind keep a recycled row from acting on the previous row's
        // user.
        viewholder.editView.setOnClickListener(new UserRowEditListener(this, userId, name, email, mobile));

        viewholder.deleteView.setOnClickListener(new UserRowDeleteListener(this, userId, name));

        // Tag comes from the construction-time copy, so position must also be a valid index there.
        viewholder.userIdView.setTag(snapshot.get(position));
        return convertView;
    }



    /**
     * The inflater is bound to the given context, which supplies the layout's resources and theme.
     */
    public UserAccountAdapter(Setting_UserAccount userAccount, Context context, List items) {

        this.userAccount = userAccount;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        snapshot = new ArrayList();
        snapshot.addAll(items);
    }


    public int getCount(){
        return items.size();
    }
    public Object getItem(int position){
        return getUserRecord(position);
    }
    public long getItemId(int position){
        // The row position serves as its id, so ids shift when the list changes.
        return position;
    }
}
