/*
 * Shows a paged list of orders in a RecyclerView, with a footer row that displays either a
 * progress bar or a retry message. The footer is a blank OrderDetail appended to the same list as
 * the orders. While isLoadingAdded is set, the last position is given the loading view type. The
 * expected order of calls is: addLoadingFooter before a page request, removeLoadingFooter before
 * addAll of the results, and showRetry when the request fails. Tapping an order row opens
 * PaymentSuccessActivity with the row's details as extras. Tapping retry calls back into the
 * hosting Context, which must implement PagingAdapterCallback.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.PaymentSuccessActivity;
import com.belremex.pargati.paypoint.model.OrderDetail;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the orders and, while a page loads, the blank footer entry as its last element.
     */
    private List<OrderDetail> orderDetailList;
    private Context context;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int HERO = 2;
    /**
     * Set only between addLoadingFooter and removeLoadingFooter or clear. getItemViewType reads it
     * to decide whether the last position is the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    private PagingAdapterCallback mCallback;

    /**
     * Keeps the last non-null message passed to showRetry, so a later null leaves it unchanged.
     */
    private String errorMsg;

    public OrdersAdapter(@NonNull Context mContext) {
        context = mContext;
        // The cast throws ClassCastException if the Context does not implement
        // PagingAdapterCallback. The retry click needs this callback.
        mCallback = (PagingAdapterCallback) mContext;
        orderDetailList = new ArrayList<>();
    }

    /**
     * Returns the live list, so a caller that changes it must notify the adapter itself.
     */
    public List<OrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView. From then on the adapter shares
     * the caller's list.
     */
    public void setOrderDetailList(List<OrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING. getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = layoutInflater.inflate(R.layout.orders_child, parent, false);
                viewHolder = new MovieVH(viewItem);
                break;
            case LOADING:
                View viewLoading = layoutInflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // For the footer position this is the blank placeholder. Only the LOADING branch runs for
        // it, so none of its fields are read.
        final OrderDetail orderDetail = orderDetailList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                final OrderDetail table = this.orderDetailList.get(position);

                // Each value below falls back to an empty string, so the text views and the Intent
                // extras receive no null strings.
                final String recharge_id = table != null && table.getRecharge_id() != null && !table.getRecharge_id().equals("") ? table.getRecharge_id() : "";
                final String outerImage = table != null && table.getMessage() != null && table.getProvider() != null ? table.getProvider().getImage() : "";
                final String service_charge = table != null && table.getService_charge() != null && !table.getService_charge().equals("") ? table.getService_charge() : "";
                final String  provider_name = table != null &&
                        table.getProvider() != null && table.getProvider().getProvider_name() != null  &&
                        !table.getProvider().getProvider_name().equals("") ?
                        table.getProvider().getProvider_name() : "";
                final String mobile = table != null &&
                        table.getMobile() != null &&  !table.getMobile().equals("") ? table.getMobile() : "";
                final String message = table != null && table.getMessage() != null &&
                        !table.getMessage().equals("") ? table.getMessage() : "";



                // The heading is set only when both provider name and mobile are present.
                // Otherwise the layout's own text stays, which is safe because order holders are
                // never recycled.
                if (provider_name != null && !provider_name.equals("") && mobile != null && !mobile.equals("")) {
                    movieVH.tvOrderType.setText(provider_name+" - "+mobile);
                }
                if (message != null && !message.equals("")) {
                    movieVH.tvState.setText(message);
                }
                movieVH.tvOrderNumber.setText(table.getOrder_number());

                // INR is shown only when the INR amount is positive and the NPR amount is below 1.
                // For example, inr_amount 500 with amount 0 shows "INR 500.0" and the India flag,
                // while amount 250 shows "NPR 250.0" whatever the INR value.
                if (table.getInr_amount() > 0 && table.getAmount() < 1){
                    movieVH.tvAmount.setText("INR " + roundTwoDecimals(table.getInr_amount()));
                    movieVH.iv_type.setImageResource(R.drawable.ic_india_flag);
                }else {
                    movieVH.tvAmount.setText("NPR " + roundTwoDecimals(table.getAmount()));
                    movieVH.iv_type.setImageResource(R.drawable.ic_nepal_flag);
                }
                movieVH.tvTime.setText(table.getOpration_date());

                // Only the exact strings "60" and "80" get their own icons. Any other value,
                // including null, shows the warning icon.
                String state = table.getState();
                if (state != null && state.equals("60")) {
                    movieVH.img_status.setImageResource(R.drawable.ic_assets_done);
                } else if (state != null && state.equals("80")) {
                    movieVH.img_status.setImageResource(R.drawable.ic_assets_error);
                } else {
                    movieVH.img_status.setImageResource(R.drawable.ic_assets_warning);
                }
                String image = table != null && table.getProvider() != null && table.getProvider().getCategory_id() != null && table.getProvider().getCategory_id().getImage() != null ? table.getProvider().getCategory_id().getImage() : "";
                if (image == null) {
                    movieVH.imgSettings.setImageResource(R.drawable.loading);
                } else if (context != null && image != null && !image.equals("")) {
                    Glide.with(context).load("https://www.paypoint-shop.example/api/" + image).
                            placeholder(R.drawable.loading).into(movieVH.imgSettings);
                }
                // The listener captures this row's OrderDetail and the derived strings, so the
                // extras reflect the order as it was when bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context != null) {
                            String type = "";
                            Double amount = Double.valueOf(0);
                            // An order without provider, category or category type counts as NPR.
                            if(orderDetail.getProvider() != null && orderDetail.getProvider().getCategory_id() != null && "INDIAN".equalsIgnoreCase(orderDetail.getProvider().getCategory_id().getType())){
                                amount = orderDetail.getInr_amount();
                                type = "INR";
                            }else{
                                amount = orderDetail.getAmount();
                                type = "NPR";
                            }
                            // The recharge id is sent as
                            // "recharge_id". The order number itself goes in "order_number", and
                            // date_time joins the operation date and the message with a newline.
                            context.startActivity(new Intent(context, PaymentSuccessActivity.class).putExtra("outerImage", outerImage)
                                    .putExtra("provider_name", provider_name).putExtra("mobile", mobile)
                                    .putExtra("status", orderDetail.getState()).putExtra("amount", amount)
                                    .putExtra("type", type)
                                    .putExtra("order_number", orderDetail.getOrder_number()).putExtra("date_time",
                                            orderDetail.getOpration_date()+"\n"+orderDetail.getMessage())
                                    .putExtra("transactionId", orderDetail.getTransaction_id())
                                    .putExtra("service_charge", service_charge).putExtra("recharge_id", recharge_id));
                        }
                    }
                });
                break;
            case LOADING:
                // In retry mode the progress bar is hidden and the error text uses errorMsg,
                // falling back to the generic unknown-error string when no message was ever given.
                LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * Formats to at most two decimals and parses the text back. For example, 12.3456 becomes
     * 12.35, and 100 becomes 100.0. The format always uses a point as the decimal separator, so
     * the text parses back whatever the default locale.
     */
    private double roundTwoDecimals(double d) throws NumberFormatException {
        try {
            return Double.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public int getItemCount() {
        // A null list, possible through setOrderDetailList, counts as empty instead of throwing.
        return orderDetailList == null ? 0 : orderDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with ten orders plus the footer the size is 11, so only position 10 is
        // LOADING. Without the flag every position is an order row.
        return (position == orderDetailList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends one order and notifies only that new index, so existing rows are not rebound.
     */
    public void add(OrderDetail r) {
        orderDetailList.add(r);
        notifyItemInserted(orderDetailList.size() - 1);
    }

    /**
     * Adds the items one at a time, so the RecyclerView gets one insert notification per item.
     */
    public void addAll(List<OrderDetail> results) {
        for (OrderDetail result : results) {
            add(result);
        }
    }

    /**
     * indexOf removes only the first entry equal to the argument. An entry not in the list is
     * ignored without notification.
     */
    public void remove(OrderDetail r) {
        int position = orderDetailList.indexOf(r);
        if (position > -1) {
            orderDetailList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clearing the flag first means the remaining entries, including a leftover footer, are
     * removed as plain items, one notification per entry, from the front.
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
     * Appends a blank OrderDetail as the footer placeholder. Because only the last position is
     * treated as the footer, results added before removeLoadingFooter would leave the blank entry
     * in the middle as an ordinary row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new OrderDetail());
    }

    /**
     * Removes the last entry whatever it is, so it must only be called while the footer is last.
     * On an empty list getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = orderDetailList.size() - 1;
        OrderDetail result = getItem(position);

        if (result != null) {
            orderDetailList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public OrderDetail getItem(int position) {
        return orderDetailList.get(position);
    }

    /**
     * @param show         whether the retry view replaces the progress bar in the footer
     * @param errorMsg     to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        // Rebinding the last position, the footer, switches it between the progress bar and the
        // error layout.
        retryPageLoad = show;
        notifyItemChanged(orderDetailList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    protected class MovieVH extends RecyclerView.ViewHolder {
        TextView tvOrderNumber, tvTime, tvAmount, tvOrderType, tvState;
        ImageView imgSettings, img_status, iv_type;

        public MovieVH(View itemView) {
            super(itemView);
            // Order rows are never reused for other positions, so fields left unset in
            // onBindViewHolder cannot show data from a previous order.
            setIsRecyclable(false);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvOrderType = itemView.findViewById(R.id.tvOrderType);
            imgSettings = itemView.findViewById(R.id.imgSettings);
            img_status = itemView.findViewById(R.id.img_status);
            iv_type = itemView.findViewById(R.id.iv_type);
            tvState = itemView.findViewById(R.id.tvState);
        }
    }

    /**
     * The footer holder. Its click handler turns the retry view back into a progress bar and asks
     * the host to load the failed page again.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn =  itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The retry icon and the error layout lead to the same action, so tapping anywhere in
            // the error area retries.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }
}
