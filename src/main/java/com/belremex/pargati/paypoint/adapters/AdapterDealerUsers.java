/*
 * Binds a list of User to item_user rows showing name, mobile and email. The list reference passed
 * in is stored, not copied, so changes to it appear only after the owner notifies the adapter.
 * Rows have no click handling.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.model.User;

import java.util.List;

/**
 * The users under one dealer: name, mobile and email.
 */
public class AdapterDealerUsers extends RecyclerView.Adapter<AdapterDealerUsers.UserVH> {
    private final Context mCtx;
    private final List<User> userList;

    public AdapterDealerUsers(Context context, List<User> userList) {
        this.mCtx = context;
        this.userList = userList;
    }

    @Override
    public UserVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, attaching later
        // through RecyclerView.
        return new UserVH(LayoutInflater.from(mCtx).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserVH holder, int position) {
        User user = userList.get(position);
        holder.tvName.setText(user.getName());
        holder.tvMobile.setText(user.getMobile());
        holder.tvEmail.setText(user.getEmail());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each bind only sets text.
     */
    static class UserVH extends RecyclerView.ViewHolder {
        final TextView tvName, tvMobile, tvEmail;

        UserVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvEmail = itemView.findViewById(R.id.tvEmail);
        }
    }
}
