/*
 * Shows a paged wallet history in a RecyclerView, where each row is a balance transfer, a credit
 * from a wallet request, or a recharge debit, and the list can end in a loading or retry footer.
 * The footer is an empty DatumPojo appended to the same list as the data rows. The isLoadingAdded
 * flag makes getItemViewType report that last position as LOADING. The context passed to the
 * constructor must implement PagingAdapterCallback. When a page fails, showRetry switches the
 * footer to its error layout, and tapping it clears retry mode and calls back into that host to
 * load again.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.pojo.RdIdPojo;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestIdPojo;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the data rows and, while isLoadingAdded is set, one trailing empty
     * DatumPojo that stands for the footer. getItemCount, getItemViewType and every mutator read
     * this list directly.
     */
    private List<DatumPojo> walletHistroryList;
    private Context mCtx;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Any other value gives a null holder from onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list element is the footer placeholder. It is set before the placeholder
     * is appended and cleared before it is removed, so the rebind that follows each notify sees
     * the right type.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds its error layout instead of the progress bar. Only showRetry
     * changes it.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry. Calls that pass null keep it.
     */
    private String errorMsg;

    /**
     * Host told to reload when the user taps the retry footer. It comes from casting the
     * constructor's context.
     */
    private PagingAdapterCallback mCallback;


    public WalletHistoryAdapterNew(Context mCtx) {
        walletHistroryList = new ArrayList<>();
        this.mCtx = mCtx;
        // The cast throws ClassCastException at construction if the context does not implement
        // PagingAdapterCallback.
        mCallback = (PagingAdapterCallback) mCtx;
        // mStringFilterList now refers to the same list object, so rows added through add show up
        // there too, until setOrderDetailList replaces the field.
        mStringFilterList = walletHistroryList;
    }

    /**
     * Returns the live list, including the footer placeholder when one is present.
     */
    public List<DatumPojo> getOrderDetailList() {
        return walletHistroryList;
    }

    /**
     * Replaces the list reference without any notify call, so the caller must tell RecyclerView
     * about the change. mStringFilterList keeps pointing to the previous list.
     */
    public void setOrderDetailList(List<DatumPojo> walletHistroryList) {
        this.walletHistroryList = walletHistroryList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.recyclerview_wallet_history_list_item, parent, false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from position alone, so the last row binds as the footer whenever
        // isLoadingAdded is true.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case ITEM:
                MovieVH movieVH = (MovieVH) holder;

                // With a null or empty list, the row only reveals its no-record view.
                if (walletHistroryList != null && walletHistroryList.size() > 0) {
                    DatumPojo datumPojo = walletHistroryList.get(position);

                    if (datumPojo != null) {


                        // Rows whose wallet type is exactly "transfer" reuse the debit layout,
                        // relabelled as a balance transfer. The order id, mobile number, flag
                        // icon, mobile row and fee row are hidden.
                        if (datumPojo.getWallet_type() != null && datumPojo.getWallet_type().equals("transfer")) {
                            movieVH.tvOrderIdDebit.setVisibility(View.GONE);
                            movieVH.tvRechargeDebit.setText("Balance Transfer");
                            movieVH.tvMobileNumber.setVisibility(View.GONE);


                            // A null transaction type, or one other than "credit" or "debit",
                            // leaves tvAmountDebit with its layout text.
                            if (datumPojo.getTransactionType() != null && datumPojo.getTransactionType().equals("credit")) {
                                movieVH.tvAmountDebit.setText("Credit");
                            } else if (datumPojo.getTransactionType() != null && datumPojo.getTransactionType().equals("debit")) {
                                movieVH.tvAmountDebit.setText("Debit");
                            }
                            movieVH.tvMobileAmountDebit.setText("NPR " + Commn.roundTwoDecimals(datumPojo.getAmountNc()));
                            movieVH.tvRechargeAmountDebit.setText("Transfer Amount: NPR " + Commn.roundTwoDecimals(datumPojo.getAmountNc()));
                            // The INR figure divides the current balance by 160 and multiplies by
                            // 100. For a balance of 800 it is 800 / 160 * 100 = 500, shown beside
                            // the NPR figure of 800, both passed through Commn.roundTwoDecimals.
                            movieVH.tv_after_recharge.setText("Bal. after transfer INR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance() / 160 * 100) + " | NPR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance()));
                            // If convertDateTime returns null or an empty string, the date text is
                            // cleared.
                            String transferDate = Commn.convertDateTime(datumPojo.getCreatedAt());
                            movieVH.iv_type.setVisibility(View.GONE);
                            movieVH.rlDebit.setVisibility(View.VISIBLE);
                            movieVH.rlmobiledebit.setVisibility(View.GONE);
                            movieVH.rlproceddingfeesdebit.setVisibility(View.GONE);
                            if (transferDate != null && !transferDate.isEmpty()) {
                                movieVH.tvTransferDateDebit.setText(transferDate);
                            } else {
                                movieVH.tvTransferDateDebit.setText("");
                            }
                        } else {

                            // Non-transfer rows are classified by which reference is set. A wallet
                            // request alone means a credit, and an rd id alone means a recharge
                            // debit. When both or neither are set, no section is filled and the
                            // row keeps its layout defaults.
                            WalletRequestIdPojo walletRequestIdPojo = datumPojo.getWalletRequestId();
                            RdIdPojo rdIdPojo = datumPojo.getRdId();

                            if (walletRequestIdPojo != null && rdIdPojo == null) {
                                movieVH.rlCredit.setVisibility(View.VISIBLE);
                                try {
                                    double amountInr = datumPojo.getAmountInr();
                                    double amountNc = datumPojo.getAmountNc();
                                    // "%.02f" renders two decimals in the default locale, so
                                    // 1234.5 becomes 1234.50.
                                    String inrFormatted = String.format("%.02f", amountInr);
                                    String nprFormatted = String.format("%.02f", amountNc);

                                    movieVH.tvAmountInRupeesCredit.setText("INR " + inrFormatted);
                                    movieVH.tvAmountInNprCredit.setText("NPR " + nprFormatted);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // A missing wallet request or payment mode shows "Mode: N/A".
                                if (datumPojo.getWalletRequestId() != null && datumPojo.getWalletRequestId().getPaymentMode() != null) {
                                    movieVH.tvModeCredit.setText("Mode: " + datumPojo.getWalletRequestId().getPaymentMode());
                                } else {
                                    movieVH.tvModeCredit.setText("Mode: N/A");
                                }

                                String transferDate = Commn.convertDateTime(datumPojo.getCreatedAt());
                                if (transferDate != null && !transferDate.isEmpty()) {
                                    movieVH.tvTransferDateCredit.setText(transferDate);
                                } else {
                                    movieVH.tvTransferDateCredit.setText("");
                                }

                                // Defaulting to empty strings lets the checks below treat a null
                                // reference and a missing field the same way.
                                String utrNumber = "";
                                String chequeNumber = "";
                                String bankName = "";

                                if (datumPojo.getWalletRequestId() != null) {
                                    utrNumber = datumPojo.getWalletRequestId().getUtrNumber() != null ? datumPojo.getWalletRequestId().getUtrNumber() : "";
                                    chequeNumber = datumPojo.getWalletRequestId().getChequeNo() != null ? datumPojo.getWalletRequestId().getChequeNo() : "";
                                    bankName = datumPojo.getWalletRequestId().getBankName() != null ? datumPojo.getWalletRequestId().getBankName() : "";
                                }

                                // A UTR number takes priority over a cheque number. With both
                                // empty, the UTR text view keeps whatever the layout set. For
                                // example, UTR "" and cheque "C12" produce "Cheque Number: C12".
                                if (utrNumber != null && !utrNumber.isEmpty()) {
                                    movieVH.tvUtrNumberCredit.setText("UTR Number: " + utrNumber);
                                } else if (chequeNumber != null && !chequeNumber.isEmpty()) {
                                    movieVH.tvUtrNumberCredit.setText("Cheque Number: " + chequeNumber);
                                }

                                // Set bank information
                                if (bankName != null && !bankName.isEmpty()) {
                                    movieVH.tvBankCedit.setText("Bank: " + bankName);
                                } else {
                                    movieVH.tvBankCedit.setText("Bank: N/A");
                                }

                                // Set visibility and values for Debit section
                            } else if (rdIdPojo != null && walletRequestIdPojo == null) {
                                // Debit rows show the recharge provider name, or "N/A" when the
                                // provider object or its name is null.
                                movieVH.rlDebit.setVisibility(View.VISIBLE);
                                if (rdIdPojo.getProviderWalletHistoryPojo() != null && rdIdPojo.getProviderWalletHistoryPojo().getProviderName() != null) {
                                    movieVH.tvRechargeDebit.setText("Recharge: " + rdIdPojo.getProviderWalletHistoryPojo().getProviderName());
                                } else {
                                    movieVH.tvRechargeDebit.setText("Recharge: N/A");
                                }

                                movieVH.tvAmountDebit.setText("Debit");

                                if (rdIdPojo.getMobile() != null) {
                                    movieVH.tvMobileNumber.setText("Mobile No: " + rdIdPojo.getMobile());
                                } else {
                                    movieVH.tvMobileNumber.setText("Mobile No: N/A ");
                                }

                                try {
                                    double amountNc = datumPojo.getAmountNc();
                                    double amountInr = datumPojo.getAmountInr();

                                    // An NPR amount below 1 with a positive INR amount selects the
                                    // INR display. With amountNc 0 and amountInr 250 the row shows
                                    // "INR 250.00"; with amountNc 100 it shows "NPR 100.00"
                                    // whatever the INR value. Both branches print the same balance
                                    // line.
                                    if (amountNc < 1 && amountInr > 0) {
                                        String amountInrFormatted = String.format("%.02f", amountInr);
                                        movieVH.tvMobileAmountDebit.setText("INR " + amountInrFormatted);
                                        movieVH.tvRechargeAmountDebit.setText("Recharge Amount: INR " + amountInrFormatted);
                                        movieVH.tv_after_recharge.setText("Bal. after recharge INR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance() / 160 * 100) + " | NPR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance()));
                                    } else {
                                        String amountNcFormatted = String.format("%.02f", amountNc);
                                        movieVH.tvMobileAmountDebit.setText("NPR " + amountNcFormatted);
                                        movieVH.tvRechargeAmountDebit.setText("Recharge Amount: NPR " + amountNcFormatted);
                                        movieVH.tv_after_recharge.setText("Bal. after recharge INR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance() / 160 * 100) + " | NPR: " + Commn.roundTwoDecimals(datumPojo.getCurrent_balance()));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                movieVH.tvOrderIdDebit.setText("Order ID: " + rdIdPojo.getOrderNumber());

                                String transferDate = Commn.convertDateTime(datumPojo.getCreatedAt());
                                if (transferDate != null && !transferDate.isEmpty()) {
                                    movieVH.tvTransferDateDebit.setText(transferDate);
                                } else {
                                    movieVH.tvTransferDateDebit.setText("");
                                }

                                try {
                                    // The service charge is formatted here but is only shown on
                                    // the NPR path below.
                                    String serviceChargeFormatted = String.format("%.02f", rdIdPojo.getServiceCharge());
                                    double amountInr = datumPojo.getAmountInr();

                                    // The same INR test as above decides the flag and the fee
                                    // line. The INR path hides the fee line and sets
                                    // ic_india_flag. The NPR path shows "Processing Fees: NPR"
                                    // plus the formatted charge and sets ic_nepal_flag.
                                    if (datumPojo.getAmountNc() < 1 && amountInr > 0) {
                                        movieVH.tvProcessingfessdebit.setText("");
                                        movieVH.tvProcessingfessdebit.setVisibility(View.GONE);
                                        movieVH.iv_type.setImageResource(R.drawable.ic_india_flag);
                                    } else {
                                        movieVH.tvProcessingfessdebit.setVisibility(View.VISIBLE);
                                        movieVH.tvProcessingfessdebit.setText("Processing Fees: NPR " + serviceChargeFormatted);
                                        movieVH.iv_type.setImageResource(R.drawable.ic_nepal_flag);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    movieVH.tv_no_record_found.setVisibility(View.VISIBLE);
                }

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // In retry mode the error layout replaces the progress bar, and the error text
                // falls back to the generic message when no errorMsg has been stored.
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

    @Override
    public int getItemCount() {
        // A null list counts as empty, and the count includes the footer placeholder when present.
        return walletHistroryList == null ? 0 : walletHistroryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while isLoadingAdded is set. With four
        // rows plus a footer the size is 5, so position 4 is LOADING and positions 0 to 3 are
        // ITEM.
        return (position == walletHistroryList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies a single insertion at the new last index. Does nothing when
     * the list is null.
     */
    public void add(DatumPojo datumPojo) {
        if (walletHistroryList != null) {
            walletHistroryList.add(datumPojo);
            notifyItemInserted(walletHistroryList.size() - 1);
        }
    }

    /**
     * The parameter shadows the field, so the loop reads only the argument. Each element goes
     * through add, which means RecyclerView receives one insert notification per row.
     */
    public void addAll(List<DatumPojo> walletHistroryList) {
        for (DatumPojo datumPojo : walletHistroryList) {
            add(datumPojo);
        }
    }

    /**
     * indexOf finds the first element equal to the argument. An element that is not in the list is
     * ignored and nothing is notified.
     */
    public void remove(DatumPojo datumPojo) {
        if (walletHistroryList != null) {
            int position = walletHistroryList.indexOf(datumPojo);
            if (position > -1) {
                walletHistroryList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Clears the footer flag first so that no row binds as LOADING while rows are removed. Each
     * pass removes the head element and notifies that one removal, until the count reaches zero.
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
     * The flag is set before the empty DatumPojo is added, so the insert notification binds the
     * new last row as a footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new DatumPojo());
    }

    /**
     * Removes whatever element is currently last, so it must be called only while the placeholder
     * is at the end. On an empty list getItem throws IndexOutOfBoundsException, which the catch
     * prints.
     */
    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;

            int position = walletHistroryList.size() - 1;
            if (getItem(position) != null) {
                walletHistroryList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the footer placeholder
     * counts as a valid position.
     */
    public DatumPojo getItem(int position) {
        return walletHistroryList.get(position);
    }


    /**
     * Rebinds only the last position, the footer, so the loading branch of onBindViewHolder swaps
     * the progress bar and the error layout. The rebind runs on a later layout pass, so the
     * message stored after the notify is the one shown.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(walletHistroryList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /**
     * Footer holder with a progress bar and an error layout that holds a retry icon. The icon and
     * the error area share one click handler.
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

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the retry icon or the error area starts a retry. Other ids fall through
            // with no action.
            switch (view.getId()) {

                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    try {
                        // Leaving retry mode first rebinds the footer as a progress bar while the
                        // host reloads. An exception from either call is printed and goes no
                        // further.
                        showRetry(false, null);
                        mCallback.retryPageLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Row holder with every credit and debit view of the history item layout. onBindViewHolder
     * fills one section per row.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        TextView tv_no_record_found;
        TextView tvAmountAddedCredit;
        TextView tvAmountCredit;
        RelativeLayout rlamountcredit;
        TextView tvAmountInRupeesCredit;
        TextView tvAmountInNprCredit;
        RelativeLayout rlamountconversion;
        TextView tvModeCredit;
        TextView tv_after_recharge;
        TextView tvTransferDateCredit;
        RelativeLayout rlmode;
        TextView tvBankCedit;
        RelativeLayout rlbankname;
        TextView tvUtrNumberCredit;
        TextView tvBalanceCredit;
        RelativeLayout rlutrdetial;
        RelativeLayout rlCredit;
        TextView tvRechargeDebit;
        TextView tvAmountDebit;
        RelativeLayout rlamountdebit;
        TextView tvMobileNumber;
        TextView tvMobileAmountDebit;
        RelativeLayout rlmobiledebit;
        TextView tvOrderIdDebit;
        TextView tvTransferDateDebit;
        RelativeLayout rlorderiddebit;
        TextView tvRechargeAmountDebit;
        RelativeLayout rlrechargeamountdebit;
        TextView tvProcessingfessdebit;
        TextView tvBalanceDebit;
        RelativeLayout rlproceddingfeesdebit;
        RelativeLayout rlDebit;
        ImageView iv_type;

        public MovieVH(View itemView) {
            super(itemView);
            // Keeping the holder out of the recycled pool means it is not rebound to a different
            // row, so visibility set for one row type does not carry over to another.
            setIsRecyclable(false);
            tv_no_record_found = itemView.findViewById(R.id.tv_no_record_found);
            tvAmountAddedCredit = itemView.findViewById(R.id.tv_amount_added_credit);
            tvAmountCredit = itemView.findViewById(R.id.tv_amount_credit);
            rlamountcredit = itemView.findViewById(R.id.rlamountcredit);
            tvAmountInRupeesCredit = itemView.findViewById(R.id.tv_amount_in_rupees_credit);
            tvAmountInNprCredit = itemView.findViewById(R.id.tv_amount_in_npr_credit);
            rlamountconversion = itemView.findViewById(R.id.rlamountconversion);
            tvModeCredit = itemView.findViewById(R.id.tv_mode_credit);
            tv_after_recharge = itemView.findViewById(R.id.tv_after_recharge);
            tvTransferDateCredit = itemView.findViewById(R.id.tv_transfer_date_credit);
            rlmode = itemView.findViewById(R.id.rlmode);
            tvBankCedit = itemView.findViewById(R.id.tv_bank_cedit);
            rlbankname = itemView.findViewById(R.id.rlbankname);
            tvUtrNumberCredit = itemView.findViewById(R.id.tv_utr_number_credit);
            tvBalanceCredit = itemView.findViewById(R.id.tv_balance_credit);
            rlutrdetial = itemView.findViewById(R.id.rlutrdetial);
            rlCredit = itemView.findViewById(R.id.rlCredit);

            tvRechargeDebit = itemView.findViewById(R.id.tv_recharge_debit);
            tvAmountDebit = itemView.findViewById(R.id.tv_amount_debit);
            rlamountdebit = itemView.findViewById(R.id.rlamountdebit);
            tvMobileNumber = itemView.findViewById(R.id.tv_mobile_number);
            tvMobileAmountDebit = itemView.findViewById(R.id.tv_mobile_amount_debit);
            rlmobiledebit = itemView.findViewById(R.id.rlmobiledebit);
            tvOrderIdDebit = itemView.findViewById(R.id.tv_order_id_debit);
            tvTransferDateDebit = itemView.findViewById(R.id.tv_transfer_date_debit);
            rlorderiddebit = itemView.findViewById(R.id.rlorderiddebit);
            tvRechargeAmountDebit = itemView.findViewById(R.id.tv_recharge_amount_debit);
            rlrechargeamountdebit = itemView.findViewById(R.id.rlrechargeamountdebit);
            tvProcessingfessdebit = itemView.findViewById(R.id.tv_processingfessdebit);
            tvBalanceDebit = itemView.findViewById(R.id.tv_balance_debit);
            rlproceddingfeesdebit = itemView.findViewById(R.id.rlproceddingfeesdebit);
            rlDebit = itemView.findViewById(R.id.rlDebit);
            iv_type = itemView.findViewById(R.id.iv_type);
        }
    }

    /**
     * Behaves the same as addAll: each element goes through add with its own insert notification.
     */
    public void addAllFilter(List<DatumPojo> walletHistroryList) {
        for (DatumPojo datumPojo : walletHistroryList) {
            add(datumPojo);
        }
    }
    /**
     * The constructor assigns it the same list object as walletHistroryList.
     */
    List<DatumPojo> mStringFilterList;

}
