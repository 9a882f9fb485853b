/*
 * Displays recharge history, one row per order: provider with mobile, message, order number,
 * operation date, amount with a flag, a status icon from the state and a category image loaded
 * from a fixed base URL. Tapping a row opens PaymentSuccessActivity with the order's details as
 * extras. A case-insensitive Filter matches user names against mStringFilterList and puts the
 * matches into rechargeHistoryPojoList, which binding and counting read. udpateList points both
 * lists at the same new list.
 */
package com.belremex.pargati.paypoint.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.PaymentSuccessActivity;
import com.belremex.pargati.paypoint.model.pojo.RechargeHistoryPojo;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.UsersViewHolder> implements Filterable {

    private Context mCtx;
    private List<RechargeHistoryPojo> rechargeHistoryPojoList;
    private ValueFilter valueFilter;

    /**
     * The unfiltered source for the filter. It starts as the same list object as
     * rechargeHistoryPojoList, so changes to the shown list also reach it until a non-empty filter
     * publishes a separate list.
     */
    private List<RechargeHistoryPojo> mStringFilterList;


    public RechargeHistoryAdapter(Context mCtx, List<RechargeHistoryPojo> rechargeHistoryPojoList) {
        this.mCtx = mCtx;
        this.rechargeHistoryPojoList = rechargeHistoryPojoList;
        this.mStringFilterList = rechargeHistoryPojoList;
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_recharge_history_list_item, parent, false);
        return new UsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final RechargeHistoryPojo orderDetail = rechargeHistoryPojoList.get(position);

        // Each value starts empty and is overwritten only when the order supplies a usable value,
        // so the views and the click extras get empty strings instead of null.
        String recharge_id = "";
        String outerImage = "";
        String providerName = "";
        String serviceCharge = "";
        String mobileNumber = "";
        String message = "";

        if (orderDetail != null && orderDetail.getId() != null && !orderDetail.getId().isEmpty()) {
            recharge_id = orderDetail.getId();
        }
        // outerImage is taken from the provider only when the order also has a message; it can
        // still be null if the provider has no image.
        if (orderDetail != null && orderDetail.getMessage() != null && orderDetail.getProvider() != null) {
            outerImage = orderDetail.getProvider().getImage();
        }
        // A charge of -1 leaves the text empty; any other value is formatted with two decimals in
        // the default locale, e.g. 12.5 becomes "12.50".
        if (orderDetail != null && orderDetail.getServiceCharge() != -1) {
            try {
                serviceCharge = String.format("%.02f", orderDetail.getServiceCharge());
            } catch (NumberFormatException ex) {
                serviceCharge = "";
            }

        }
        if (orderDetail != null && orderDetail.getProvider() != null && orderDetail.getProvider().getProviderName() != null && !orderDetail.getProvider().getProviderName().isEmpty()) {
            providerName = orderDetail.getProvider().getProviderName();
        }
        if (orderDetail != null && orderDetail.getMobile() != null && !orderDetail.getMobile().isEmpty()) {
            mobileNumber = orderDetail.getMobile();
        }
        if (orderDetail != null && orderDetail.getMessage() != null && !orderDetail.getMessage().equals("")) {
            message = orderDetail.getMessage();
        }
        // The text is shown only when both provider name and mobile are present. Otherwise the
        // view is cleared, so a recycled row shows nothing of the previous order.
        if (providerName != null && !providerName.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty()) {
            holder.tvOrderType.setText(providerName + " - " + mobileNumber);
        } else {
            holder.tvOrderType.setText("");
        }
        if (message != null && !message.isEmpty() && !message.equals("")) {
            holder.tvState.setText(message);
        } else {
            holder.tvState.setText("");
        }


        holder.tvOrderNumber.setText(orderDetail.getOrderNumber());

        // INR is chosen only when the INR amount is positive and the NPR amount is below 1. For
        // example, inr_amount 500.0 with amount 0.0 shows the India flag and the INR amount, while
        // amount 1.0 shows the Nepal flag and NPR whatever the INR value.
        if (orderDetail.inr_amount > 0.0 && orderDetail.amount < 1.0) {
            holder.iv_type.setImageResource(R.drawable.ic_india_flag);
            holder.tvAmount.setText("INR " + orderDetail.getInr_amount());
        } else {
            holder.iv_type.setImageResource(R.drawable.ic_nepal_flag);
            holder.tvAmount.setText("NPR " + orderDetail.getAmount());
        }

        holder.tvTime.setText(orderDetail.getOprationDate());

        // State "60" shows the done icon and "80" the error icon; every other code shows the
        // warning icon. The state must be non-null for the equals calls.
        String state = orderDetail.getState();
        if (state.equals("60")) {
            holder.imgStatus.setImageResource(R.drawable.ic_assets_done);
        } else if (state.equals("80")) {
            holder.imgStatus.setImageResource(R.drawable.ic_assets_error);
        } else {
            holder.imgStatus.setImageResource(R.drawable.ic_assets_warning);
        }

        String image = orderDetail.getProvider() != null && orderDetail.getProvider().getCategoryIdRD() != null ? orderDetail.getProvider().getCategoryIdRD().getImage() : null;
        // A null image, also for a row without provider or category, shows the loading drawable.
        // An empty image leaves imgSettings unchanged.
        if (image == null) {
            holder.imgSettings.setImageResource(R.drawable.loading);
        } else {
            if (mCtx != null) {
                if (image != null && !image.isEmpty()) {
                    Glide.with(mCtx).load("https://www.recharge-portal.example/api/" + image).
                            placeholder(R.drawable.loading).into(holder.imgSettings);
                }
            }
        }
        // Effectively final copies, so the anonymous listener can capture the values computed
        // above.
        String finalOuterImage = outerImage;
        String finalProviderName = providerName;
        String finalMobileNumber = mobileNumber;
        String finalServiceCharge = serviceCharge;
        String finalRechargeID = recharge_id;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the currency choice made for tvAmount, so the activity receives the same
                // amount and type the row displays.
                Double amount = 0.0;
                String type = "";


                if (orderDetail.inr_amount > 0.0 && orderDetail.amount < 1.0) {
                    amount = orderDetail.inr_amount;
                    type = "INR";
                } else {
                    amount = orderDetail.amount;
                    type = "NPR";
                }
                // Started from the adapter's context. status carries the raw state code, and the
                // string extras are those gathered during binding, empty where the order lacked
                // them.
                mCtx.startActivity(new Intent(mCtx, PaymentSuccessActivity.class)
                        .putExtra("outerImage", finalOuterImage)
                        .putExtra("provider_name", finalProviderName)
                        .putExtra("mobile", finalMobileNumber)
                        .putExtra("status", orderDetail.getState())
                        .putExtra("type", type)
                        .putExtra("amount", amount)
                        .putExtra("order_number", orderDetail.getOrderNumber())
                        .putExtra("date_time", orderDetail.getOprationDate())
                        .putExtra("transactionId", orderDetail.getTransactionId())
                        .putExtra("service_charge", finalServiceCharge)
                        .putExtra("recharge_id", finalRechargeID)


                );
            }
        });

    }

    @Override
    public int getItemCount() {
        return rechargeHistoryPojoList.size();
    }

    /**
     * Removes the order from the shown list and refreshes the rows. While the shown list is the
     * same object as mStringFilterList, the order also drops out of later searches.
     */
    public void removeAt(int position) {
        rechargeHistoryPojoList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, rechargeHistoryPojoList.size());
        notifyDataSetChanged();
    }

    class UsersViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrder, tvOrderNumber, tvTime, tvDate, tvOrderType, tvState, tvAmount;
        ImageView imgSettings, imgStatus, iv_type;
        RelativeLayout rvSettingsContainer;


        public UsersViewHolder(View itemView) {
            super(itemView);

            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDate = itemView.findViewById(R.id.tvDate);
            imgSettings = itemView.findViewById(R.id.imgSettings);
            tvOrderType = itemView.findViewById(R.id.tvOrderType);
            imgStatus = itemView.findViewById(R.id.img_status);
            tvState = itemView.findViewById(R.id.tvState);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            rvSettingsContainer = itemView.findViewById(R.id.rvSettingsContainer);
            iv_type = itemView.findViewById(R.id.iv_type);

        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and the same instance is returned afterwards.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    /**
     * Replaces the displayed list and the list the filter searches, so a later filter searches
     * newlist.
     */
    public void udpateList(List<RechargeHistoryPojo> newlist) {
        this.rechargeHistoryPojoList = newlist;
        this.mStringFilterList = newlist;
        notifyDataSetChanged();
    }

    private class ValueFilter extends Filter {
        /**
         * Runs on the Filter's worker thread and only reads mStringFilterList. A non-empty
         * constraint keeps orders whose user name contains it, ignoring case, so "ram" matches
         * "Ramesh". A null or empty constraint returns the whole source list object.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<RechargeHistoryPojo> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getUserId().getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(mStringFilterList.get(i));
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

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces only the displayed list, leaving
            // mStringFilterList intact, so clearing the constraint brings every order back.
            rechargeHistoryPojoList = (List<RechargeHistoryPojo>) results.values;
            notifyDataSetChanged();
        }
    }


}
