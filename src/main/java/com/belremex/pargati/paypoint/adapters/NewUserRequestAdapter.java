/*
 * Shows users awaiting approval using two lists: allUsers is the filter's source and shownUsers is
 * what rows bind. udpateList points both at the new list. The filter builds a new list from
 * allUsers, and publishResults swaps it into shownUsers, so clearing the search text brings
 * everyone back. Each row shows the request time via Commn.convertDateTime and opens
 * NewUserRequestDetailsActivity with the user's fields as extras.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.NewUserRequestDetailsActivity;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The users waiting for approval. The filter keeps those whose name, mobile or email holds the
 * text; a row opens the user's details.
 */
public class NewUserRequestAdapter extends RecyclerView.Adapter<NewUserRequestAdapter.RequestVH> implements Filterable {
    private final Context mCtx;
    private List<User> allUsers;
    private List<User> shownUsers;

    public NewUserRequestAdapter(Context context, List<User> users) {
        this.mCtx = context;
        this.allUsers = users;
        this.shownUsers = users;
    }

    /**
     * Both lists are reset, so results of an earlier search are dropped until the filter runs
     * again.
     */
    public void udpateList(List<User> users) {
        allUsers = users;
        shownUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public RequestVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestVH(LayoutInflater.from(mCtx).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestVH holder, int position) {
        User user = shownUsers.get(position);
        holder.tvName.setText(user.getName());
        holder.tvMobile.setText(user.getMobile());
        holder.tvEmail.setText(user.getEmail());
        // The row layout is shared with AdapterDealerUsers, and only this adapter shows the date
        // view.
        holder.tvDate.setVisibility(View.VISIBLE);
        holder.tvDate.setText(mCtx.getString(R.string.requested_at, Commn.convertDateTime(user.getCreatedAt())));
        // The balance is narrowed to float for the extra. The address and proof links come from
        // the helpers below, so the details screen receives ready-to-show strings.
        holder.itemView.setOnClickListener(v -> mCtx.startActivity(new Intent(mCtx, NewUserRequestDetailsActivity.class)
                .putExtra("new_user_id", user.get_id())
                .putExtra("new_user_name", user.getName())
                .putExtra("new_user_email", user.getEmail())
                .putExtra("new_user_mobile", user.getMobile())
                .putExtra("new_user_request_date", user.getCreatedAt())
                .putExtra("new_user_wallet_balance", (float) user.getWallet_balance())
                .putExtra("address", joinAddress(user))
                .putExtra("ID_proof", proofUrl(user.getId_proof()))
                .putExtra("address_proof", proofUrl(user.getAddress_proof()))));
    }

    /**
     * Null and empty parts are skipped. Address "Main Rd", city null, state "Bagmati" and country
     * "" give "Main Rd, Bagmati"; if every part is missing the result is "".
     */
    private static String joinAddress(User user) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{user.getAddress(), user.getCity(), user.getState(), user.getCountry()}) {
            if (part != null && !part.isEmpty()) {
                parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    /** The server names an uploaded file by its path under the base URL. */
    private String proofUrl(String path) {
        // A null or empty path gives "" instead of the bare base URL. Otherwise the path is
        // appended as given, with no separator inserted.
        return path == null || path.isEmpty() ? "" : mCtx.getString(R.string.base_url) + path;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor or to udpateList.
        return shownUsers == null ? 0 : shownUsers.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** One filter, so each search text is applied in the order it was typed. */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or empty constraint becomes "", which every user contains, so the full list
            // returns. Lower-casing with Locale.ROOT makes matching independent of the device
            // language.
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<User> found = new ArrayList<>();
            for (User user : allUsers) {
                // The three fields are joined with spaces, so a match can cross a field boundary.
                // For example, name "Ram" and mobile "9800" give "ram 9800 …", which contains "m
                // 98". Null fields join as "null".
                if ((user.getName() + " " + user.getMobile() + " " + user.getEmail()).toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(user);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after filtering, replacing only shownUsers and leaving
            // allUsers for the next search.
            shownUsers = (List<User>) results.values;
            notifyDataSetChanged();
        }
    };

    static class RequestVH extends RecyclerView.ViewHolder {
        final TextView tvName, tvMobile, tvEmail, tvDate;

        RequestVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
