/*
 * Shows search results as rows with a name and a mobile number and hands a tapped result to the
 * host. The Context passed to the constructor must implement AdapterCallBack, or construction
 * fails. Each row's container carries its SearchAllData as a tag, and the click listener reads it
 * back and passes it to onSetData. The list is held by reference and is swapped with updateList or
 * shortened with removeAt.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;

import java.util.ArrayList;

public class UsersFilterAdpter extends RecyclerView.Adapter<UsersFilterAdpter.UsersViewHolder> {

    private ArrayList<SearchAllData> userList;
    private Context mCtx;
    private AdapterCallBack adapterCallback;

    public UsersFilterAdpter(Context mCtx, ArrayList<SearchAllData> userList) throws ClassCastException
    {
        this.mCtx = mCtx;
        this.userList = userList;

        try {
            // Rethrows a failed cast with a message naming the interface the host must implement.
            adapterCallback = (AdapterCallBack) mCtx;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback." + e);
        }


    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.recyclerview_users_filter, parent, false);
        return new UsersViewHolder(view);

    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, final int position) {
        if (userList != null) {
            SearchAllData user = userList.get(position);
            // The tag is set even on rows that end up with no click listener.
            holder.rl_user_detail.setTag(user);

            if (user != null) {
                String uName = user.getName();
                String uMobile = user.getMobile();

                // Text and the click listener are set only when both name and mobile are
                // non-empty. Otherwise a recycled row is cleared and can't be picked.
                if (uName != null && !uName.isEmpty() && uMobile != null && !uMobile.isEmpty()) {
                    holder.tvUserName.setText("Name: " + uName);
                    holder.tvUserMobile.setText("Mobile Number: " + uMobile);

                    holder.rl_user_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The result is read from the clicked view's tag, not captured from
                            // the bind, so the listener always sends the data currently bound to
                            // that view.
                            SearchAllData allSearch = (SearchAllData) view.getTag();

                            try {
                                adapterCallback.onSetData(allSearch);
                            } catch (ClassCastException e) {
                            }
                        }
                    });


                } else {
                    holder.tvUserName.setText("");
                    holder.tvUserMobile.setText("");
                    holder.rl_user_detail.setOnClickListener(null);
                }
            }
        }
    }

    public void updateList(ArrayList<SearchAllData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry, then notifies its removal, the shift of the following rows, and finally a
     * full refresh. The position must be within range.
     */
    public void removeAt(int position) {
        userList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, userList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        if (userList != null && userList.size() > 0)
            return userList.size();
        else
            return 0;
    }

    class UsersViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvUserMobile;
        ImageView ivDiv;
        RelativeLayout rl_user_detail;

        public UsersViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserMobile = itemView.findViewById(R.id.tv_user_mobile);
            ivDiv = itemView.findViewById(R.id.iv_div);

            rl_user_detail = itemView.findViewById(R.id.rl_user_detail);
        }
    }

    /**
     * Implemented by the host to receive the search result the user picked.
     */
    public interface AdapterCallBack {
        void onSetData(SearchAllData searchAll);
    }
}
