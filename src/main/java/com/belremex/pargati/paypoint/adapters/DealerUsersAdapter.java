/*
 * Shows dealer users in a RecyclerView, one row per entry, with a shortened upper-case name,
 * email, mobile and, for admin sessions, a two-decimal balance in NPR. Tapping a row's view button
 * opens UserListActivityNew with that dealer's id as the "dealer_id" extra. A name filter swaps
 * the displayed list for a case-insensitive subset and keeps the full list in a second field, so
 * clearing the search brings every entry back.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.UserListActivityNew;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

public class DealerUsersAdapter extends RecyclerView.Adapter<DealerUsersAdapter.DealerUserViewHolder> implements Filterable {

    /**
     * Created lazily by getFilter and reused for later searches.
     */
    ValueFilter valueFilter;
    /**
     * Full list that filtering always reads from; walletList, which rows are bound from, may point
     * to a filtered copy instead.
     */
    List<UploadUserTypeResponse.DealerUsers> mStringFilterList;
    private Context mCtx;
    private List<UploadUserTypeResponse.DealerUsers> walletList;

    public DealerUsersAdapter(Context mCtx, List<UploadUserTypeResponse.DealerUsers> walletList) {
        this.mCtx = mCtx;
        this.walletList = walletList;
        // Same reference as walletList, so both fields see the caller's list until a filter result
        // replaces walletList.
        mStringFilterList = walletList;
    }

    @Override
    public DealerUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.dealeruser_child, parent, false);
        return new DealerUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealerUserViewHolder holder, int position) {
        // position indexes walletList, which after a search is the filtered list, not the full
        // one.
        UploadUserTypeResponse.DealerUsers walletData = walletList.get(position);

        String bal = "";
        if (walletData != null && walletData.getWallet_balance() != null && !walletData.getWallet_balance().isEmpty()) {
            bal = walletData.getWallet_balance();
        }
        String name = "";
        // Names of 12 or more characters keep their first 12 and gain a trailing dot, so a
        // 15-character name shows as 12 characters plus "." and an exactly 12-character name also
        // gets the dot; shorter names are shown whole.
        if (walletData != null && walletData.getName() != null && walletData.getName().length() >= 12) {
            int maxNameLength = 12;
            name = walletData.getName().substring(0, Math.min(walletData.getName().length(), maxNameLength)) + ".";
        } else if (walletData != null && walletData.getName() != null && walletData.getName().length() < 12) {
            int maxNameLength = 12;
            name = walletData.getName().substring(0, Math.min(walletData.getName().length(), maxNameLength));
        }

        // The balance is written only when the logged-in user's type is exactly "admin"; otherwise
        // the amount view is left as the layout set it.
        if (SharedPrefManager.getInstance(mCtx).getUser().getUser_type().equals("admin")) {
            if (bal != null && !bal.isEmpty()) {
                holder.tv_amount.setVisibility(View.VISIBLE);
                // bal must parse as a double, so "1500.5" becomes "1500.50"; String.format uses
                // the default locale for the decimal separator.
                String bl = String.format("%.2f", Double.parseDouble(bal));
                holder.tv_amount.setText("NPR " + bl);
            } else {
                holder.tv_amount.setVisibility(View.VISIBLE);
                holder.tv_amount.setText("NPR 0.00");
            }
        }

        holder.tvUserId.setText(name.toUpperCase());
        holder.tvEmail.setText(walletData.getEmail());
        holder.tvMobile.setText(walletData.getMobile());

        holder.btn_view_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.startActivity(new Intent(mCtx, UserListActivityNew.class).putExtra("dealer_id", walletData.get_id()));
            }
        });
        holder.rl_view_dealer_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Pads value on the left with spaces to a width of num, so ("ab", 4) gives "  ab"; values
     * already that long come back unchanged.
     */
    public String getString(String value, int num) {

        return String.format("%1$" + num + "s", value);
    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new DealerUsersAdapter.ValueFilter();
        }
        return valueFilter;
    }

    class DealerUserViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserId, tvEmail, tvMobile, tv_amount;
        Button btn_view_user;
        RelativeLayout rl_view_dealer_detail;

        public DealerUserViewHolder(View itemView) {
            super(itemView);
            tvUserId = itemView.findViewById(R.id.tvUserId);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            rl_view_dealer_detail = itemView.findViewById(R.id.rl_view_dealer_detail);
            btn_view_user = itemView.findViewById(R.id.btn_view_user);
        }
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint publishes the full list itself rather than a copy.
            if (constraint != null && constraint.length() > 0) {
                List<UploadUserTypeResponse.DealerUsers> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Case-insensitive substring test on the name, so "ram" matches "Sita RAMA";
                    // entries with a null name never match a non-empty search.
                    if (mStringFilterList.get(i).getName() != null
                            && (mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        UploadUserTypeResponse.DealerUsers dealerUsers = mStringFilterList.get(i);
                        filterList.add(dealerUsers);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread; after walletList is replaced, notifyDataSetChanged makes
            // getItemCount and binding read the new list.
            walletList = (List<UploadUserTypeResponse.DealerUsers>) results.values;
            notifyDataSetChanged();
        }
    }
}
