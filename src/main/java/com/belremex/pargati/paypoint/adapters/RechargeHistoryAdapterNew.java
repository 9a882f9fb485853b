/*
 * Feeds a RecyclerView with recharge history rows, followed by a trailing loading footer used for
 * paged loading. Callers append pages through add or addAll. addLoadingFooter appends a blank
 * record, and a flag makes that last position bind as a progress or retry row; removeLoadingFooter
 * drops it again. Item rows show provider, mobile, amount in INR or NPR, a status icon and a
 * category image, and a tap opens PaymentSuccessActivity with the same values as extras. A tap on
 * the footer's retry controls hides the error and asks the hosting context, which must implement
 * PagingAdapterCallback, to load the page again.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.PaymentSuccessActivity;
import com.belremex.pargati.paypoint.model.pojo.RechargeHistoryPojo;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One list holds both the records and, while isLoadingAdded is set, a blank footer record as its
 * last element, so sizes and positions count the footer.
 */
public class RechargeHistoryAdapterNew
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Used for string resources, Glide loads and starting activities; inflation uses the parent's
     * context instead.
     */
    private final Context mCtx;
    /**
     * Same object as mCtx, cast in the constructor; the footer's retry click calls it.
     */
    private final PagingAdapterCallback mCallback;
    /**
     * Refers to the same list object as rechargeHistoryPojoList at construction;
     * setOrderDetailList does not move it.
     */
    List<RechargeHistoryPojo> mStringFilterList;
    private List<RechargeHistoryPojo> rechargeHistoryPojoList;
    /**
     * True while the last list element is the loading footer; getItemViewType reads it.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds as an error with retry controls instead of a spinner.
     */
    private boolean retryPageLoad = false;
    /**
     * Last non-null message passed to showRetry; while it is null the unknown error string is
     * shown.
     */
    private String errorMsg;

    public RechargeHistoryAdapterNew(Context mCtx) {
        this.mCtx = mCtx;
        // Throws ClassCastException at construction if the context does not implement
        // PagingAdapterCallback.
        mCallback = (PagingAdapterCallback) mCtx;
        rechargeHistoryPojoList = new ArrayList<>();
        mStringFilterList = rechargeHistoryPojoList;
    }

    public List<RechargeHistoryPojo> getOrderDetailList() {
        return rechargeHistoryPojoList;
    }

    /**
     * Replaces the backing list by reference with no notify call, and mStringFilterList keeps
     * pointing at the old list.
     */
    public void setOrderDetailList(List<RechargeHistoryPojo> list) {
        this.rechargeHistoryPojoList = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than ITEM and LOADING returns a null holder.
        if (viewType == ITEM) {
            viewHolder = new MovieVH(inflater.inflate(R.layout.recyclerview_recharge_history_list_item, parent, false));
        } else if (viewType != LOADING) {
            viewHolder = null;
        } else {
            viewHolder = new LoadingVH(inflater.inflate(R.layout.item_progress, parent, false));
        }
        return viewHolder;
    }

    /**
     * Footer rows show either the spinner or the error layout. Item rows copy fields of the record
     * at position into the views and attach a listener that opens the payment detail screen.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != ITEM) {
            if (itemViewType == LOADING) {
                LoadingVH loadingVH = (LoadingVH) holder;
                // Retry mode hides the spinner and shows errorMsg, or the unknown error string
                // when no message was ever given.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    String text = errorMsg;
                    if (text == null) {
                        text = mCtx.getString(R.string.error_msg_unknown);
                    }
                    loadingVH.mErrorTxt.setText(text);
                    return;
                }
                loadingVH.mErrorLayout.setVisibility(View.GONE);
                loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }

        MovieVH movieVH = (MovieVH) holder;
        final RechargeHistoryPojo rechargeHistoryPojo = rechargeHistoryPojoList.get(position);
        // Each field defaults to an empty string, so a missing or empty value reaches both the
        // views and the intent extras as an empty string.
        String rechargeId = "";
        String outerImage = "";
        String serviceCharge = "";
        String providerName = "";
        String mobile = "";
        String message = "";
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getId() != null && !rechargeHistoryPojo.getId().isEmpty()) {
            rechargeId = rechargeHistoryPojo.getId();
        }
        // The outer image is taken only when the record has both a message and a provider.
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getMessage() != null && rechargeHistoryPojo.getProvider() != null) {
            outerImage = rechargeHistoryPojo.getProvider().getImage();
        }
        // -1.0 means no service charge and leaves serviceCharge empty. Otherwise the charge gets
        // two decimals in the default locale, e.g. 5.0 becomes "5.00".
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getServiceCharge() != -1.0d) {
            try {
                serviceCharge = String.format("%.02f", rechargeHistoryPojo.getServiceCharge());
            } catch (NumberFormatException e) {
                serviceCharge = "";
            }
        }
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getProvider() != null && rechargeHistoryPojo.getProvider().getProviderName() != null && !rechargeHistoryPojo.getProvider().getProviderName().isEmpty()) {
            providerName = rechargeHistoryPojo.getProvider().getProviderName();
        }
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getMobile() != null && !rechargeHistoryPojo.getMobile().isEmpty()) {
            mobile = rechargeHistoryPojo.getMobile();
        }
        if (rechargeHistoryPojo != null && rechargeHistoryPojo.getMessage() != null && !rechargeHistoryPojo.getMessage().equals("")) {
            message = rechargeHistoryPojo.getMessage();
        }
        // A row without provider name, mobile or message clears that text, so a recycled row
        // shows nothing of the previous order.
        if (!(providerName == null || providerName.isEmpty() ||
                mobile == null || mobile.isEmpty())) {
            movieVH.tvOrderType.setText(providerName + " - " + mobile);
        } else {
            movieVH.tvOrderType.setText("");
        }
        if (!(message == null || message.isEmpty() || message.equals(""))) {
            movieVH.tvState.setText(message);
        } else {
            movieVH.tvState.setText("");
        }
        movieVH.tvOrderNumber.setText(rechargeHistoryPojo.getOrderNumber());
        // INR is chosen only when inr_amount is positive and amount is below 1. For example,
        // inr_amount 500 with amount 0 shows INR 500, while amount 100 with inr_amount 500 shows
        // NPR 100. The click listener repeats this rule.
        if (rechargeHistoryPojo.inr_amount > 0 && rechargeHistoryPojo.amount < 1) {
            movieVH.iv_type.setImageResource(R.drawable.ic_india_flag);
            movieVH.tvAmount.setText("INR " + rechargeHistoryPojo.getInr_amount());
        } else {
            movieVH.iv_type.setImageResource(R.drawable.ic_nepal_flag);
            movieVH.tvAmount.setText("NPR " + rechargeHistoryPojo.getAmount());
        }
        movieVH.tvTime.setText(rechargeHistoryPojo.getOprationDate());
        // Only the state strings 60 and 80 have their own icons; any other state, including an
        // empty one, shows the warning icon.
        String state = rechargeHistoryPojo.getState();
        if (state.equals("60")) {
            movieVH.imgStatus.setImageResource(R.drawable.ic_assets_done);
        } else if (state.equals("80")) {
            movieVH.imgStatus.setImageResource(R.drawable.ic_assets_error);
        } else {
            movieVH.imgStatus.setImageResource(R.drawable.ic_assets_warning);
        }
        // The category image path comes from the provider's category record; a missing provider or
        // category gives null.
        String image = rechargeHistoryPojo.getProvider() != null && rechargeHistoryPojo.getProvider().getCategoryIdRD() != null ? rechargeHistoryPojo.getProvider().getCategoryIdRD().getImage() : null;
        // A null image path, also for a row without provider or category, shows the loading
        // drawable. An empty path leaves the view as it was.
        if (image == null) {
            movieVH.imgSettings.setImageResource(R.drawable.loading);
        } else if (!(mCtx == null || image == null || image.isEmpty())) {
            Glide.with(mCtx).load("https://api-server.example/api/" + image).placeholder(R.drawable.loading).into(movieVH.imgSettings);
        }
        // Final copies let the anonymous listener capture the values computed above.
        final String finalProviderName = providerName;
        final String finalMobile = mobile;
        final String finalServiceCharge = serviceCharge;
        final String finalRechargeId = rechargeId;
        final String finalOuterImage = outerImage;
        movieVH.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Double amount;
                String currency;
                if (rechargeHistoryPojo.inr_amount > 0 && rechargeHistoryPojo.amount < 1) {
                    amount = rechargeHistoryPojo.inr_amount;
                    currency = "INR";
                } else {
                    amount = rechargeHistoryPojo.amount;
                    currency = "NPR";
                }
                // The extras carry the row's display values plus state, order number, date,
                // transaction id, service charge and recharge id; amount and currency follow the
                // same INR or NPR rule as the row.
                mCtx.startActivity(new Intent(mCtx, PaymentSuccessActivity.class).putExtra("outerImage", finalOuterImage).putExtra("provider_name", finalProviderName).putExtra("mobile", finalMobile).putExtra("type", currency).putExtra("status", rechargeHistoryPojo.getState()).putExtra("amount", amount).putExtra("order_number", rechargeHistoryPojo.getOrderNumber()).putExtra("date_time", rechargeHistoryPojo.getOprationDate()).putExtra("transactionId", rechargeHistoryPojo.getTransactionId()).putExtra("service_charge", finalServiceCharge).putExtra("recharge_id", finalRechargeId));
            }
        });
    }

    /**
     * A null list, as after setOrderDetailList(null), counts as zero rows.
     */
    public int getItemCount() {
        if (rechargeHistoryPojoList == null) {
            return 0;
        }
        return rechargeHistoryPojoList.size();
    }

    /**
     * Only the last position is a footer, and only while isLoadingAdded is true. With five records
     * plus a footer the size is 6, so position 5 is LOADING and positions 0 to 4 are ITEM.
     */
    public int getItemViewType(int position) {
        return (position != rechargeHistoryPojoList.size() - 1 || !isLoadingAdded) ? ITEM : LOADING;
    }

    /**
     * A null list makes this a no-op; otherwise the record goes to the end and only that new
     * position is notified.
     */
    public void add(RechargeHistoryPojo pojo) {
        if (rechargeHistoryPojoList != null) {
            rechargeHistoryPojoList.add(pojo);
            notifyItemInserted(rechargeHistoryPojoList.size() - 1);
        }
    }

    /**
     * Calls add once per record, appending after the current last element, so when a footer is
     * present the new records follow it.
     */
    public void addAll(List<RechargeHistoryPojo> list) {
        for (RechargeHistoryPojo pojo : list) {
            add(pojo);
        }
    }

    /**
     * Removes the first equal element found by indexOf; a record not in the list is ignored.
     */
    public void remove(RechargeHistoryPojo pojo) {
        if (rechargeHistoryPojoList != null) {
            int position = rechargeHistoryPojoList.indexOf(pojo);
            if (position > -1) {
                rechargeHistoryPojoList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Clears the footer flag first, then removes index 0 until the list is empty, sending one
     * removal notification per row.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before the blank record is added, so the new last position reports LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new RechargeHistoryPojo());
    }

    /**
     * Removes the last element if it is non-null, whichever record it is, and clears the flag; an
     * empty list leaves the flag untouched.
     */
    public void removeLoadingFooter() {
        if (rechargeHistoryPojoList.size() > 0) {
            isLoadingAdded = false;
            int position = rechargeHistoryPojoList.size() - 1;
            if (getItem(position) != null) {
                rechargeHistoryPojoList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Delegates to List.get, so an out-of-range position throws from there.
     */
    public RechargeHistoryPojo getItem(int position) throws ArrayIndexOutOfBoundsException {
        return rechargeHistoryPojoList.get(position);
    }

    /**
     * Rebinds the last row, the footer, so it switches between spinner and error layout. A null
     * errorMsg keeps the earlier message.
     */
    public void showRetry(boolean retryPageLoad, String errorMsg) {
        this.retryPageLoad = retryPageLoad;
        notifyItemChanged(rechargeHistoryPojoList.size() - 1);
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Holds the item row views; tvOrder, tvDate and rvSettingsContainer are looked up but
     * onBindViewHolder never sets them.
     */
    protected class MovieVH  extends RecyclerView.ViewHolder {
        TextView tvOrder;
        TextView tvOrderNumber;
        TextView tvTime;
        TextView tvDate;
        ImageView imgSettings;
        TextView tvOrderType;
        ImageView imgStatus;
        TextView tvState;
        TextView tvAmount;
        RelativeLayout rvSettingsContainer;
        ImageView iv_type;
        public MovieVH(View view) {
            super(view);
            tvOrder = view.findViewById(R.id.tvOrder);
            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            tvTime = view.findViewById(R.id.tvTime);
            tvDate = view.findViewById(R.id.tvDate);
            imgSettings = view.findViewById(R.id.imgSettings);
            tvOrderType = view.findViewById(R.id.tvOrderType);
            imgStatus = view.findViewById(R.id.img_status);
            tvState = view.findViewById(R.id.tvState);
            tvAmount = view.findViewById(R.id.tvAmount);
            rvSettingsContainer = view.findViewById(R.id.rvSettingsContainer);
            iv_type = view.findViewById(R.id.iv_type);
        }
    }
    /**
     * Appends the same way as addAll, with one add call per record.
     */
    public void addAllFilter(List<RechargeHistoryPojo> list) {
        for (RechargeHistoryPojo pojo : list) {
            add(pojo);
        }
    }

    /**
     * Footer holder; the retry image and the error layout both use this holder as their click
     * listener.
     */
    protected class LoadingVH
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private final LinearLayout mErrorLayout;
        private final ProgressBar mProgressBar;
        private final ImageView mRetryBtn;
        private final TextView mErrorTxt;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        /**
         * Turns retry mode off and rebinds the footer as a spinner before asking the callback to
         * load the page again.
         */
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {
                showRetry(false, null);
                mCallback.retryPageLoad();
            }
        }
    }

}
