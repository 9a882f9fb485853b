/*
 * Shows remittance requests in a RecyclerView, or a single no-data row when the list is empty.
 * getItemViewType and getItemCount both switch on whether the list is empty, and
 * onCreateViewHolder picks the layout from that type. Each request row shows creation time, user
 * name, mobile, email, upper-cased status, amount and payment mode. Its view-details link opens
 * RemmitanceNotificationDetailActivity with the request serialized to JSON. updateList swaps the
 * list and redraws every row.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.RemmitanceNotificationDetailActivity;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestData;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.List;

public class RemmitanceNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private
    Context mCtx;
    private List<RemmitanceRequestData> walletList;
    /**
     * View types: 0 for the placeholder row, 1 for request rows.
     */
    private int  NO_DATA_TYPE = 0, VIEW_TYPE = 1;

    /**
     * Keeps the caller's list by reference; a null list throws a NullPointerException in
     * getItemCount.
     */
    public RemmitanceNotificationAdapter(Context ctx, List<RemmitanceRequestData> walletList) {
        mCtx = ctx;
        this.walletList = walletList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NO_DATA_TYPE) {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_no_data_found, parent, false);
            return new NoDataViewHolder(view);
        }
        View view = LayoutInflater.from(mCtx).inflate(R.layout.remmitance_notification_child, parent, false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only request rows are bound. The no-data holder shows its layout text unchanged. A
        // missing value clears its view, so a recycled row shows nothing of the previous request.
        if (holder instanceof NotificationViewHolder) {

            final RemmitanceRequestData data = walletList.get(position);

            // The creation time is shown after conversion by Commn.convertDateTime.
            if (data != null && data.getCreatedAt() != null && !data.getCreatedAt().isEmpty()) {
                ((NotificationViewHolder) holder).tvCreatedAt.setText(Commn.convertDateTime(data.getCreatedAt()));
            } else {
                ((NotificationViewHolder) holder).tvCreatedAt.setText("");
            }

            // Concatenation with an empty string turns a null name, mobile or email inside a
            // present user into the text null.
            if (data.getUserId() != null) {
                ((NotificationViewHolder) holder).tvUserId.setText("" + data.getUserId().getName());
            } else {
                ((NotificationViewHolder) holder).tvUserId.setText("");
            }

            if (data.getUserId() != null) {
                ((NotificationViewHolder) holder).tvMobile.setText("" + data.getUserId().getMobile());
            } else {
                ((NotificationViewHolder) holder).tvMobile.setText("");
            }

            if (data.getUserId() != null) {
                ((NotificationViewHolder) holder).tvEmail.setText("" + data.getUserId().getEmail());
            } else {
                ((NotificationViewHolder) holder).tvEmail.setText("");
            }

            // Status is upper-cased in the default locale.
            if (data.getStatus() != null) {
                ((NotificationViewHolder) holder).tvStatus.setText("" + data.getStatus().toUpperCase());
            } else {
                ((NotificationViewHolder) holder).tvStatus.setText("");
            }

            if (data.getAmount() != null) {
                ((NotificationViewHolder) holder).tvAmount.setText("" + data.getAmount());
            } else {
                ((NotificationViewHolder) holder).tvAmount.setText("");
            }

            if (data.getPaymentMode() != null) {
                ((NotificationViewHolder) holder).tv_payment_mode.setText("" + data.getPaymentMode());
            } else {
                ((NotificationViewHolder) holder).tv_payment_mode.setText("");
            }


            ((NotificationViewHolder) holder).tvViewDetails.setTag(data);

            ((NotificationViewHolder) holder).tvViewDetails.setId(position);
            ((NotificationViewHolder) holder).tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The record is read back from the view tag set during binding, not from the
                    // list.
                    final RemmitanceRequestData data = (RemmitanceRequestData) v.getTag();

                    Gson gson = new Gson();
                    // Gson turns the record into one JSON string so it travels as the single
                    // sended_data extra.
                    String mydata = gson.toJson(data);

                    Intent intent = new Intent(mCtx, RemmitanceNotificationDetailActivity.class);
                    // NEW_TASK lets startActivity work when mCtx is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sended_data", mydata);
                    mCtx.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // An empty list yields the one no-data row.
        return walletList.isEmpty() ? 1 : walletList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (walletList.isEmpty())
            return NO_DATA_TYPE;
        else
            return VIEW_TYPE;
    }

    /**
     * Row holder for one request; tvViewDetails receives the click.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView tvCreatedAt,tv_payment_mode, tvUserId, tvMobile, tvEmail, tvAmount, tvStatus, tvViewDetails;

        NotificationViewHolder(View itemView) {
            super(itemView);

            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCreatedAt = itemView.findViewById(R.id.tv_created_at);
            tv_payment_mode = itemView.findViewById(R.id.tv_payment_mode);
            tvUserId = itemView.findViewById(R.id.tvUserId);
            tvEmail = itemView.findViewById(R.id.tv_email);
            tvMobile = itemView.findViewById(R.id.tv_mobile);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvViewDetails = itemView.findViewById(R.id.tvViewDetails);
        }
    }

    /**
     * Replaces the list by reference and rebinds every row, which also switches to or from the
     * no-data row.
     */
    public void updateList(List<RemmitanceRequestData> list) {
        this.walletList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the placeholder row inflated from layout_no_data_found.
     */
    class NoDataViewHolder extends RecyclerView.ViewHolder {
        TextView tv_no_data;

        NoDataViewHolder(View itemView) {
            super(itemView);
            tv_no_data = itemView.findViewById(R.id.tv_no_record_found);
        }
    }

}
