/*
 * Shows wallet requests as rows in a RecyclerView. Each row shows the requester's name, mobile,
 * amount, creation time, status and payment mode. Tapping a row opens
 * WalletRequestAllDetailActivity with those values as string extras. Two list references share the
 * state: walletRequestList is what is drawn and counted, and mStringFilterList is the full list
 * that the name search runs over. A finished search swaps walletRequestList for its result, while
 * udpateList replaces both lists.
 */
package com.belremex.pargati.paypoint.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.WalletRequestAllDetailActivity;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter that also acts as Filterable, so a search box can narrow the rows by requester name
 * through getFilter.
 */
public class WalletRequestAllAdapter extends RecyclerView.Adapter<WalletRequestAllAdapter.UsersViewHolder> implements Filterable {

    private List<WalletRequestDataPojo> walletRequestList;
    private Context mCtx;
    /**
     * Created on the first getFilter call and reused after that, so every search goes through the
     * same Filter instance.
     */
    ValueFilter valueFilter;

    /**
     * Full list the search reads from. It starts as the same object as walletRequestList, so it
     * stays unchanged while a search result is on screen.
     */
    List<WalletRequestDataPojo> mStringFilterList;

    public WalletRequestAllAdapter(Context mCtx, List<WalletRequestDataPojo> walletRequestList) {
        this.mCtx = mCtx;
        this.walletRequestList = walletRequestList;
        mStringFilterList = walletRequestList;
        // Reverses the caller's list in place. Both fields point to that same list, so the shown
        // rows and the search source get the same reversed order.
        Collections.reverse(walletRequestList);
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflates the row without attaching it, because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.recyclerview_wallet_request_all_list_item, parent, false);
        return new UsersViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(UsersViewHolder holder, int position) {
        // Skips binding when the list is empty or null, so get(position) is not called on nothing.
        if (walletRequestList != null && walletRequestList.size() > 0) {
            WalletRequestDataPojo user = walletRequestList.get(position);
            String finalFilePath = "";
            String finalName = "";
            String finalMobile = "";
            String finalAmount = "";
            String finalCreatedAt = "";
            int finalStatus = 0;
            String finalPaymenetMode = "";
            String finalReason = "";

            // finalName and the other final* values stay empty strings when a field is missing, so
            // the detail screen gets "" rather than null. The row shows the name upper-cased, but
            // the detail screen gets it unchanged.
            if (user != null && user.getUserId() != null && user.getUserId().getName() != null) {
                String name = user.getUserId().getName();
                if (name != null && !name.isEmpty()) {
                    holder.textViewName.setText(name.toUpperCase());
                } else {
                    holder.textViewName.setText("Name: N/A");
                }
                finalName = name;
            } else {
                holder.textViewName.setText("Name: N/A");
            }

            if (user != null && user.getUserId() != null && user.getUserId().getMobile() != null) {
                String mobile = user.getUserId().getMobile();
                if (mobile != null && !mobile.isEmpty()) {
                    holder.textViewMobile.setText(mobile);
                } else {
                    holder.textViewMobile.setText("Mobile: N/A");
                }
                finalMobile = mobile;
            } else {
                holder.textViewMobile.setText("Mobile: N/A");
            }

            // 0 and -1 both display "Amount: N/A". For example, 1234.5 formats as "1234.50" and
            // displays as "INR 1234.50", and the detail screen gets only "1234.50".
            if (user.getAmount() != 0 && user.getAmount() != -1) {
                String formatted = String.format("%.2f", user.getAmount());
                finalAmount=formatted;
                holder.textViewAmount.setText("INR " + formatted);
            } else {
                holder.textViewAmount.setText("Amount: N/A");
            }

            if (user != null && user.getUserId() != null && user.getUserId().getUserType() != null) {
                String type = user.getUserId().getUserType();
                if (type != null && !type.isEmpty()) {
                }
            }

            if (user != null && user.getCreatedAt() != null) {
                String createdAt = user.getCreatedAt();
                if (createdAt != null && !createdAt.isEmpty()) {
                    // The row shows the converted time, while finalCreatedAt keeps the raw value.
                    // The click handler converts it when building the extra.
                    holder.textViewCreatedAt.setText(Commn.convertDateTime(createdAt));
                } else {
                    holder.textViewCreatedAt.setText("Created At: N/A");
                }
                finalCreatedAt = createdAt;
            } else {
                holder.textViewCreatedAt.setText("Created At: N/A");
            }

            if (user != null) {
                int status = user.getStatus();
                // Only 1, 2 and 3 map to the pending, approved and cancelled text and icons. Any
                // other status clears them, so a recycled row shows no earlier status.
                holder.textViewStatus.setText("");
                holder.iv_status.setImageDrawable(null);
                // 0 and -1 are treated as no status. They leave the cleared text and icon, yet
                // finalStatus still records the value.
                if (status != 0 && status != -1) {
                    if (mCtx != null) {
                        if (status == 1) {
                            holder.textViewStatus.setText(mCtx.getResources().getString(R.string.status_1));
                            holder.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_pending));
                        } else if (status == 2) {
                            holder.textViewStatus.setText(mCtx.getResources().getString(R.string.status_2));
                            holder.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_approved));
                        } else if (status == 3) {
                            holder.textViewStatus.setText(mCtx.getResources().getString(R.string.status_3));
                            holder.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_cancelled));
                        }
                    }
                }
                finalStatus = status;
            }


            if (user != null && user.getPaymentMode() != null && !user.getPaymentMode().isEmpty()) {
                holder.textViewUserType.setText("User Type: N/A");
                String paymentMode = user.getPaymentMode();
                holder.textViewUserType.setText(paymentMode);
                finalPaymenetMode = paymentMode;
            } else {
                holder.textViewUserType.setText("Payment Mode: N/A");
            }

            // An empty or missing file path or reason reaches the detail screen as "".
            if (user != null && user.getFilepath() != null && !user.getFilepath().isEmpty()) {
                finalFilePath = user.getFilepath();
            }

            if (user != null && user.getReason() != null && !user.getReason().isEmpty()) {
                finalReason = user.getReason();
            }
            // These copies exist because the anonymous listener can only capture effectively final
            // locals, and the final* variables above are reassigned during binding.
            String finalFilePath1 = finalFilePath;
            String finalName1 = finalName;
            String finalMobile1 = finalMobile;
            String finalAmount1 = finalAmount;
            String finalCreatedAt1 = finalCreatedAt;
            int finalStatus1 = finalStatus;
            String finalPaymenetMode1 = finalPaymenetMode;
            String finalReason1 = finalReason;

            // Replaces any listener from an earlier bind of this recycled row, so each tap sends
            // the current request's values.
            holder.ll_wallet_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, WalletRequestAllDetailActivity.class);
                    intent.putExtra("filepath", finalFilePath1);
                    intent.putExtra("new_user_name", finalName1);
                    intent.putExtra("new_user_mobile", finalMobile1);
                    intent.putExtra("balance", finalAmount1);
                    intent.putExtra("createdat", Commn.convertDateTime(finalCreatedAt1));
                    // Sends the status as text, so status 2 arrives as "2".
                    intent.putExtra("status", String.valueOf(finalStatus1));
                    intent.putExtra("payment_mode", finalPaymenetMode1);
                    intent.putExtra("reason", finalReason1);
                    intent.putExtra("request_id", user.get_id());
                    // The flag lets startActivity work even when mCtx is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list currently on screen, which is the search result while a search is
        // active.
        return walletRequestList.size();
    }

    /**
     * Removes from the shown list only. When no search is active, that list is also the search
     * source, so the item drops out of later searches. During a search it is removed only from the
     * result list.
     */
    public void removeAt(int position) {
        walletRequestList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, walletRequestList.size());
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Replaces the displayed list and the list the filter searches, so the next search or cleared
     * search shows results from the new list.
     */
    public void udpateList(List<WalletRequestDataPojo> walletRequestList) {
        this.walletRequestList = walletRequestList;
        mStringFilterList = walletRequestList;
        notifyDataSetChanged();
    }

    //Filter Class
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching ignores case and checks for a substring. For example, "ram" becomes "RAM",
            // which is found in "RAMESH". An empty or null query returns the full source list
            // itself, not a copy.
            if (constraint != null && constraint.length() > 0) {
                List<WalletRequestDataPojo> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    WalletRequestDataPojo item = mStringFilterList.get(i);
                    // Requests without a user name never match a search
                    if (item == null || item.getUserId() == null || item.getUserId().getName() == null) {
                        continue;
                    }
                    if ((item.getUserId().getName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        filterList.add(item);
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

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps in the result list, which becomes what getItemCount
            // and onBindViewHolder use.
            walletRequestList = (List<WalletRequestDataPojo>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views so that binding does not repeat findViewById for each recycled row.
     */
    class UsersViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName, textViewEmail, textViewMobile, textViewUserType, textViewDealer, textViewCreatedAt, tv_amount, textViewStatus, textViewAmount;
        Button btnMakeDealer;
        LinearLayout ll_wallet_request;
        ImageView iv_status;

        /**
         * Looks up the row's views once by id. The fields with no matching lookup here stay null.
         */
        public UsersViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewMobile = itemView.findViewById(R.id.textViewMobile);
            textViewStatus = itemView.findViewById(R.id.textViewStatus);
            textViewUserType = itemView.findViewById(R.id.textViewUserType);
            textViewCreatedAt = itemView.findViewById(R.id.textViewCreatedAt);
            textViewAmount = itemView.findViewById(R.id.textViewAmount);
            iv_status = itemView.findViewById(R.id.iv_status);
            ll_wallet_request = itemView.findViewById(R.id.ll_wallet_request);
        }
    }
}
