/*
 * Shows a paged list of payment requests in a RecyclerView. Each row shows the requester's name,
 * mobile, amount, date, payment mode and a status icon, and tapping a row opens a detail screen.
 * Paging works by appending one blank WalletRequestDataPojo as a footer: while isLoadingAdded is
 * set, the last position is bound as a progress or retry row instead of a request. The owning
 * screen adds pages with add or addAll, calls addLoadingFooter before fetching and
 * removeLoadingFooter once the page arrives, and calls showRetry on failure. The retry row then
 * calls back through the PagingAdapterCallback that the context must implement.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.WalletRequestAllDetailActivity;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.List;

public class WalletRequestAllAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other value makes onCreateViewHolder return null.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Starts as the same list object as walletRequestList. setOrderDetailList replaces only
     * walletRequestList, after which the two refer to different lists.
     */
    List<WalletRequestDataPojo> mStringFilterList;
    private String user_type = "admin";
    private Context mCtx;
    private List<WalletRequestDataPojo> walletRequestList;
    /**
     * True while the last list entry is the blank footer placeholder; getItemViewType relies on it
     * to pick LOADING for that position.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer is bound with the error layout instead of the progress bar.
     */
    private boolean retryPageLoad = false;
    /**
     * Last non-null message passed to showRetry; calls that pass null keep it.
     */
    private String errorMsg;
    private PagingAdapterCallback mCallback;

    public WalletRequestAllAdapterNew(Context mCtx) {
        this.mCtx = mCtx;
        // The context must implement PagingAdapterCallback or this cast throws ClassCastException;
        // the footer's retry clicks are forwarded to it.
        mCallback = (PagingAdapterCallback) mCtx;

        walletRequestList = new ArrayList<>();
        mStringFilterList = walletRequestList;

        // Overwrites the "admin" default with the type of the user stored in SharedPrefManager.
        user_type = SharedPrefManager.getInstance(mCtx).getUser().getUser_type();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it bypass the notify
     * calls.
     */
    public List<WalletRequestDataPojo> getOrderDetailList() {
        return walletRequestList;
    }

    /**
     * Swaps the backing list without any notify call, so the caller must refresh the RecyclerView.
     * With a null list getItemCount reports 0 and add and remove do nothing.
     */
    public void setOrderDetailList(List<WalletRequestDataPojo> orderDetailList) {
        this.walletRequestList = orderDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.recyclerview_wallet_request_all_list_item, parent, false);
                viewHolder = new MovieVH(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row kind depends on position: the last position is LOADING while the footer flag is
        // set, and every other position is ITEM.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // With a null or empty list the row is left as inflated.
                if (walletRequestList != null &&  walletRequestList.size()>0) {
                    final WalletRequestDataPojo paydata = walletRequestList.get(position);

                    // Name, mobile and date fall back to labelled N/A text when null or empty. The
                    // raw value, possibly empty, is kept for the detail screen.
                    String name = "";
                    if (paydata != null && paydata.getUserId() != null && paydata.getUserId().getName() != null) {
                        name = paydata.getUserId().getName();
                        if (name != null && !name.isEmpty())
                            movieVH.textViewName.setText(name.toUpperCase());
                        else movieVH.textViewName.setText("Name: N/A");
                    } else movieVH.textViewName.setText("Name: N/A");

                    String mobile = "";
                    if (paydata != null && paydata.getUserId() != null && paydata.getUserId().getMobile() != null) {
                        mobile = paydata.getUserId().getMobile();
                        if (mobile != null && !mobile.isEmpty())
                            movieVH.textViewMobile.setText(mobile);
                        else movieVH.textViewMobile.setText("Mobile: N/A");
                    } else movieVH.textViewMobile.setText("Mobile: N/A");


                    Double balance = 0.0;
                    String formattedBalance = "";
                    // Amounts of exactly 0.0 and -1.0 count as missing. Any other amount is
                    // printed with two decimals in the device's default locale, so 1500.5 becomes
                    // "INR 1500.50". When the amount is missing, formattedBalance stays empty for
                    // the detail screen.
                    if (paydata.getAmount() != 0.0 && paydata.getAmount() != -1.0) {
                        balance = paydata.getAmount();
                        formattedBalance = String.format("%.2f", balance);
                        movieVH.textViewAmount.setText("INR " + formattedBalance);
                    } else
                        movieVH.textViewAmount.setText("Amount: N/A");

                    String userType = "";
                    if (paydata != null && paydata.getUserId() != null && paydata.getUserId().getUserType() != null) {
                        userType = paydata.getUserId().getUserType();
                    }

                    String createdAt = "";
                    if (paydata != null && paydata.getCreatedAt() != null) {
                        createdAt = paydata.getCreatedAt();
                        if (createdAt != null && !createdAt.isEmpty())
                            movieVH.textViewCreatedAt.setText(Commn.convertDateTime(createdAt));
                        else movieVH.textViewCreatedAt.setText("Created At: N/A");
                    } else movieVH.textViewCreatedAt.setText("Created At: N/A");

                    // status is final so each branch assigns it once, and a null status counts as
                    // 0. Codes 0 and -1 leave the status text and icon as inflated. Code 1 shows
                    // pending, 2 shows approved plus the approver when present, and 3 shows
                    // cancelled with the reason row and an underlined status label, which the
                    // click handler below reacts to.
                    final int status;
                    if (paydata != null && paydata.getStatus() != null) {
                        status = paydata.getStatus();
                        if (status == 0 || status == -1) {
                            // no status to show
                        } else if (status == 1) {
                            if (mCtx != null) {
                                movieVH.textViewStatus.setText(mCtx.getResources().getString(R.string.status_1));
                                movieVH.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_pending));
                                movieVH.iv_status.setVisibility(View.VISIBLE);
                            }
                        } else if (status == 2) {
                            if (mCtx != null) {
                                movieVH.textViewStatus.setText(mCtx.getResources().getString(R.string.status_2));
                                movieVH.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_approved));
                                movieVH.iv_status.setVisibility(View.VISIBLE);
                                if(paydata != null && paydata.getApproved_by() != null && !paydata.getApproved_by().isEmpty()) {
                                    movieVH.tv_approved_by.setText(mCtx.getString(R.string.approved_by) + " " + paydata.getApproved_by());
                                    movieVH.tv_approved_by.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (status == 3) {
                            if (mCtx != null) {
                                movieVH.textViewStatus.setText(mCtx.getResources().getString(R.string.status_3));
                                movieVH.ll_cancel_reason.setVisibility(View.VISIBLE);
                                // The "" prefix turns a null message into the text "null" instead
                                // of throwing.
                                movieVH.tv_cancel_reason.setText("" + paydata.message);
                                movieVH.textViewStatus.setPaintFlags(movieVH.textViewStatus.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                movieVH.iv_status.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_cancelled));
                                movieVH.iv_status.setVisibility(View.VISIBLE);
                            }

                        }
                    } else status = 0;

                    String payment_mode = "";
                    // The payment mode goes into the view named textViewUserType, and the "User
                    // Type: N/A" text set first is overwritten at once.
                    if (paydata != null && paydata.getPaymentMode() != null && !paydata.getPaymentMode().isEmpty()) {
                        movieVH.textViewUserType.setText("User Type: N/A");
                        payment_mode = paydata.getPaymentMode();
                        movieVH.textViewUserType.setText(payment_mode);
                    } else
                        movieVH.textViewUserType.setText("Payment Mode: N/A");

                    String filepath = "";
                    if (paydata != null && paydata.getFilepath() != null && !paydata.getFilepath().isEmpty())
                        filepath = paydata.getFilepath();


                    String message = "";
                    if (paydata != null && paydata.getMessage() != null && !paydata.getMessage().isEmpty())
                        message = paydata.getMessage();

                    // Copies into locals assigned once. The anonymous listener can capture only
                    // final or effectively final locals, and name, mobile and the others are
                    // reassigned above.
                    String finalFilepath = filepath;
                    String finalName = name;
                    String finalMobile = mobile;
                    String finalBalance = formattedBalance;
                    String finalCreatedAt = createdAt;
                    int finalStatus = status;
                    String finalPayment_mode = payment_mode;
                    String finalMessage = message;

                    movieVH.ll_wallet_request.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mCtx, WalletRequestAllDetailActivity.class);
                            intent.putExtra("filepath", finalFilepath);
                            intent.putExtra("new_user_name", finalName);
                            intent.putExtra("new_user_mobile", finalMobile);
                            intent.putExtra("balance", finalBalance);
                            // The date is sent already converted, so the detail screen receives
                            // display text rather than the raw value.
                            intent.putExtra("createdat", Commn.convertDateTime(finalCreatedAt));
                            // Status is sent as text, e.g. 3 becomes "3", and a missing status is
                            // sent as "0".
                            intent.putExtra("status", finalStatus + "");
                            intent.putExtra("payment_mode", finalPayment_mode);
                            intent.putExtra("reason", finalMessage);
                            // The request id is read from paydata when the row is tapped, not
                            // copied at bind time.
                            intent.putExtra("request_id", paydata.get_id());
                            // Lets the activity start even when mCtx is not an Activity context,
                            // which Android otherwise rejects.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        }
                    });

                    // the status view carries the status as id and the decline reason as tag
                    movieVH.textViewStatus.setId(status);
                    movieVH.textViewStatus.setTag(paydata.message);
                    movieVH.textViewStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener reads status and reason back from the tapped view. The
                            // dialog opens only for status 3 with a non-empty decline reason, and
                            // other taps do nothing.
                            int id = v.getId();
                            String reason = (String) v.getTag();
                            if (id == 3 && reason != null && !reason.isEmpty()) {
                                showinfoAlert(mCtx, reason);
                            }
                        }
                    });

                }


                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // In retry mode the error layout replaces the progress bar. When no error message
                // was given, the generic unknown-error string is used.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                            mCtx.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Shows a modal dialog titled "Decline Reason" with the message. Because it is not cancelable,
     * back presses and outside taps leave it open and only OK closes it.
     */
    private void showinfoAlert(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle("Decline Reason");

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Decline Reason");
        alert.show();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so clear and isEmpty also work in that case.
        return walletRequestList == null ? 0 : walletRequestList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while isLoadingAdded is set; the
        // placeholder item carries no marker of its own. Example: 10 requests plus the footer give
        // a size of 11, so position 10 is LOADING.
        return (position == walletRequestList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers - bind Views
   _________________________________________________________________________________________________
    */

    public void add(WalletRequestDataPojo r) {
        // Appends at the end and notifies that single position, e.g. a list of 4 grows to 5 and
        // position 4 is reported inserted. Items added while the footer is present land after it,
        // so callers remove the footer before adding a page. A null list makes this a no-op.
        if (walletRequestList != null) {
            walletRequestList.add(r);
            notifyItemInserted(walletRequestList.size() - 1);
        }
    }

    /**
     * Each result goes through add, giving one insert notification per item. results must not be
     * null, because the for-each loop throws on null.
     */
    public void addAll(List<WalletRequestDataPojo> results) {
        for (WalletRequestDataPojo result : results) {
            add(result);
        }
    }

    public void remove(WalletRequestDataPojo r) {
        if (walletRequestList != null) {
            // indexOf matches by equals and only the first match is removed; an item not in the
            // list changes nothing.
            int position = walletRequestList.indexOf(r);
            if (position > -1) {
                walletRequestList.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    public void clear() {
        // The flag is reset first, so the footer placeholder is removed like an ordinary item and
        // no position is later treated as LOADING. Items are removed from the front one at a time,
        // each with its own removal notification.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * The footer placeholder is counted too, so a list holding only the footer is not empty.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The flag is set before add so that the newly inserted last position already maps to
        // LOADING when it is bound.
        isLoadingAdded = true;
        add(new WalletRequestDataPojo());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last without checking that it is the placeholder, so call this
        // only after addLoadingFooter. On an empty list the position is -1 and getItem throws
        // IndexOutOfBoundsException.
        int position = walletRequestList.size() - 1;
        WalletRequestDataPojo item = getItem(position);

        // A null last entry is left in place.
        if (item != null) {
            walletRequestList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * No bounds check of its own; the list's exception applies for a bad position.
     */
    public WalletRequestDataPojo getItem(int position) {
        return walletRequestList.get(position);
    }

    /**
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // Rebinds only the last position, which is the footer when one is present, switching it
        // between the error layout and the progress bar.
        notifyItemChanged(walletRequestList.size() - 1);

        // A null errorMsg keeps the previous message, so the footer falls back to the
        // unknown-error string only if no message was ever given.
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Behaves the same as addAll: each item is appended to walletRequestList with one notification
     * per item.
     */
    public void addAllFilter(List<WalletRequestDataPojo> results) {
        for (WalletRequestDataPojo result : results) {
            add(result);
        }
    }

    /*
    View Holders
    _________________________________________________________________________________________________
    */

    /**
     * Loading footer ViewHolder
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageView mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            // The retry icon and the whole error layout both trigger a retry.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // The footer switches back to the progress bar before the callback is asked to
                    // reload, so the row shows loading while the page is fetched.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }


    protected class MovieVH extends RecyclerView.ViewHolder {

        TextView textViewDealer, textViewName, textViewMobile, textViewEmail, textViewStatus,
                tv_cancel_reason, tv_approved_by, textViewUserType, textViewCreatedAt, textViewAmount;
        Button btnMakeDealer;
        ImageView iv_status;
        LinearLayout ll_cancel_reason, ll_wallet_request;
        TextView tv_amount;

        public MovieVH(View itemView) {
            super(itemView);

            // Recycling is turned off, so this holder is not reused for another position.
            // Visibility set for one request, such as the reason row, approver or status icon,
            // therefore does not carry over to a different row.
            setIsRecyclable(false);
            ll_cancel_reason = itemView.findViewById(R.id.ll_cancel_reason);
            tv_cancel_reason = itemView.findViewById(R.id.tv_cancel_reason);
            textViewName = itemView.findViewById(R.id.textViewName);
            tv_approved_by = itemView.findViewById(R.id.tv_approved_by);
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
