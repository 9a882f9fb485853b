/*
 * Shows wallet transaction history in a RecyclerView, filling each row as either a credit card or
 * a debit card from one DatumPojo. The constructor reverses the caller's list in place and keeps
 * it both as the displayed list and as the unfiltered source for ValueFilter. onBindViewHolder
 * reads the displayed list by position and picks the credit or debit section by which of two
 * linked records the item holds. The filter and udpateList both swap the displayed list reference
 * and then call notifyDataSetChanged, and getItemCount always reports the size of whichever list
 * is displayed at that moment.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.pojo.RdIdPojo;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestIdPojo;
import com.belremex.pargati.paypoint.utils.Commn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UsersViewHolder> implements Filterable {

    /**
     * Context used only to get the LayoutInflater for new rows.
     */
    private Context mCtx;
    /**
     * walletHistroryList is what the rows show and count; mStringFilterList is the source the
     * filter reads, so the two differ only after a filter result has been published.
     */
    private List<DatumPojo> walletHistroryList, mStringFilterList;
    /**
     * Created lazily by getFilter and then reused for the adapter's lifetime.
     */
    private ValueFilter valueFilter;

    public WalletHistoryAdapter(Context mCtx, List<DatumPojo> walletHistroryList) {
        this.mCtx = mCtx;
        this.walletHistroryList = walletHistroryList;
        // The unfiltered copy is the same reference as the displayed list until a filter result
        // replaces the displayed one.
        this.mStringFilterList = walletHistroryList;
        // The reversal works on the caller's own list object, so the caller sees the new order
        // too; for example [a, b, c] becomes [c, b, a], and since both fields point at that list,
        // filtering starts from the reversed order.
        Collections.reverse(walletHistroryList);

    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params of the row root apply
        // without adding the view to the parent twice.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.recyclerview_wallet_history_list_item, parent, false);
        return new UsersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsersViewHolder holder, int position) {


        // When the list is null or empty, the row only makes its no-record text visible and fills
        // no credit or debit fields.
        if (walletHistroryList != null && walletHistroryList.size() > 0) {
            DatumPojo datum = walletHistroryList.get(position);
            if (datum != null) {
                WalletRequestIdPojo walletRequestIdPojo = datum.getWalletRequestId();
                // An item that has both records set, or neither, matches neither branch below, so
                // both sections keep the visibility they have in the layout.
                RdIdPojo rdIdPojo = datum.getRdId();
                // credit record when only walletRequestId is set, debit record when only rdId is set
                if (walletRequestIdPojo != null && rdIdPojo == null) {

                    /************Credit*********************************************************************************************************/
                    holder.rlCredit.setVisibility(View.VISIBLE);//visible
                    // Credit rows show both currencies side by side, unlike debit rows, which pick
                    // one currency.
                    try {
                        double amountNc = datum.getAmountNc();
                        double amountInr = datum.getAmountInr();
                        // The format gives two decimals in the default locale, for example 1234.5
                        // becomes "1234.50".
                        String aINR = String.format("%.02f", amountInr);
                        String aNpr = String.format("%.02f", amountNc);
                        holder.tvAmountInRupeesCredit.setText("INR " + aINR);
                        holder.tvAmountInNprCredit.setText("NPR " + aNpr);

                        // The current balance is joined as it is, with no two-decimal formatting
                        // like the amounts above.
                        holder.tv_after_recharge.setText("Wallet balance after recharge is "+ datum.getCurrent_balance());

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                    // Set the paymentmode
                    if (datum.getWalletRequestId() != null) {
                        if (datum.getWalletRequestId().getPaymentMode() != null) {
                            holder.tvModeCredit.setText("Mode: " + datum.getWalletRequestId().getPaymentMode());
                        } else {
                            holder.tvModeCredit.setText("Mode: N/A");
                        }
                    } else {
                        holder.tvModeCredit.setText("Mode: N/A");
                    }
                    // set the transfer date
                    String transferDate = Commn.convertDateTime(datum.getCreatedAt());
                    // A null or empty converted date writes an empty string, so the row never
                    // keeps text left over from the layout.
                    if (transferDate != null && !transferDate.isEmpty()) {
                        holder.tvTransferDateCredit.setText(transferDate);
                    } else {
                        holder.tvTransferDateCredit.setText("");
                    }

                    // The three values start empty so that a missing field falls through to the
                    // else branches below instead of being joined as text.
                    String utrNumber = "";
                    String chequeNo = "";
                    String bankName = "";
                    if (datum.getWalletRequestId() != null) {
                        if (datum.getWalletRequestId().getUtrNumber() != null) {
                            utrNumber = datum.getWalletRequestId().getUtrNumber();
                        } else {
                            utrNumber = "";
                        }
                        if (datum.getWalletRequestId().getChequeNo() != null) {
                            chequeNo = datum.getWalletRequestId().getChequeNo();
                        } else {
                            chequeNo = "";
                        }
                        if (datum.getWalletRequestId().getBankName() != null) {
                            bankName = datum.getWalletRequestId().getBankName();
                        } else {
                            bankName = "";
                        }
                    }

                    //  UTR Number or chequeNo
                    if (utrNumber != null && !utrNumber.isEmpty()) {
                        // A UTR number takes priority over a cheque number; with a UTR of "U1" and
                        // a cheque of "C9" only "UTR Number: U1" is shown, and when both are empty
                        // the text view is not set here at all.
                        holder.tvUtrNumberCredit.setText("UTR Number: " + utrNumber);
                    } else if (chequeNo != null && !chequeNo.isEmpty()) {
                        holder.tvUtrNumberCredit.setText("Cheque Number: " + chequeNo);
                    }

                    // Bank Name
                    if (bankName != null && !bankName.isEmpty()) {
                        // An empty bank name is shown as N/A rather than left blank, unlike the
                        // date field above.
                        holder.tvBankCedit.setText("Bank: " + bankName);
                    } else {
                        holder.tvBankCedit.setText("Bank: N/A");
                    }

                } else if (rdIdPojo != null && walletRequestIdPojo == null) {

                    /*********************Debit*****************************************************************************************/

                    holder.rlDebit.setVisibility(View.VISIBLE);

                    // RECHARGE-PROVIDER NAME
                    if (rdIdPojo.getProviderWalletHistoryPojo() != null) {
                        // A missing provider object and a provider with no name both fall back to
                        // the same "Recharge: N/A" text.
                        if (rdIdPojo.getProviderWalletHistoryPojo().getProviderName() != null) {
                            holder.tvRechargeDebit.setText("Recharge: " + rdIdPojo.getProviderWalletHistoryPojo().getProviderName());
                        } else {
                            holder.tvRechargeDebit.setText("Recharge: N/A");
                        }
                    } else {
                        holder.tvRechargeDebit.setText("Recharge: N/A");
                    }

                    // set the amountdebit
                    holder.tvAmountDebit.setText("Debit");

                    // set the mobile number
                    if (rdIdPojo.getMobile() != null) {
                        // The trailing space in the N/A text is written exactly as it is shown.
                        holder.tvMobileNumber.setText("Mobile No: " + rdIdPojo.getMobile());
                    } else {
                        holder.tvMobileNumber.setText("Mobile No: N/A ");
                    }


// set mobile amount debit
                    try {
                        double amountNc = datum.getAmountNc();
                        double amountInr = datum.getAmountInr();
                        // Type "debit" is matched case-insensitively and INR is shown only when
                        // the INR amount is above zero; for example type "DEBIT" with INR 0 and
                        // NPR 500 shows "NPR 500.00" in both amount fields.
                        if (datum.transactionType.equalsIgnoreCase("debit") && amountInr > 0) {
                            String aINR = String.format("%.02f", amountInr);
                            holder.tvMobileAmountDebit.setText("INR " + aINR);
                            holder.tvRechargeAmountDebit.setText("Recharge Amount: INR " + aINR);
                        } else {
                            String aNpr = String.format("%.02f", amountNc);
                            holder.tvMobileAmountDebit.setText("NPR " + aNpr);
                            holder.tvRechargeAmountDebit.setText("Recharge Amount: NPR " + aNpr);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                    // The order number is joined as it is, with no null check like the other debit
                    // fields.
                    holder.tvOrderIdDebit.setText("Order ID: " + rdIdPojo.getOrderNumber());
                    // set the transfer date
                    String transferDate = Commn.convertDateTime(datum.getCreatedAt());
                    if (transferDate != null && !transferDate.isEmpty()) {
                        holder.tvTransferDateDebit.setText(transferDate);
                    } else {
                        holder.tvTransferDateDebit.setText("");
                    }

                    // set service charge
                    try {

                        // The charge is formatted before the branch but shown only in the NPR
                        // case, because INR rows clear the processing-fee text.
                        String serviceChargeFormatted = String.format("%.02f", rdIdPojo.getServiceCharge());
                        double amountInr = datum.getAmountInr();
                        // This repeats the currency test used for the amounts, so the flag image
                        // and the fee line always agree with the currency shown above them.
                        if (datum.transactionType.equalsIgnoreCase("debit") && amountInr > 0) {
                            holder.tvProcessingfessdebit.setText("");
                            holder.iv_type.setImageResource(R.drawable.ic_india_flag);
                        } else {
                            holder.tvProcessingfessdebit.setText("Processing Fees: NPR " + serviceChargeFormatted);
                            holder.iv_type.setImageResource(R.drawable.ic_nepal_flag);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            holder.tv_no_record_found.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never hands a
        // holder built for one position to another position.
        return position;
    }

    @Override
    public int getItemCount() {
        // After a filter has been published this is the size of the filtered list, not of the full
        // history.
        return walletHistroryList.size();
    }

    // an item will be removed
    public void removeAt(int position) {
        // Removal acts on the displayed list; while no filter result is shown that is the same
        // object as mStringFilterList, so the item also leaves the unfiltered source.
        walletHistroryList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift down by one, so their positions are refreshed up to the
        // new list size.
        notifyItemRangeChanged(position, walletHistroryList.size());
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are removed or
        // reordered.
        return position;
    }

    @Override
    public Filter getFilter() {
        // The single ValueFilter instance reads and writes the adapter's fields directly, so it
        // always sees the latest list set by udpateList.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public void udpateList(List<DatumPojo> walletHistroryList) {


        // The displayed list and the list used by the filter are both replaced, so clearing the
        // filter brings the new list back. The new list is not reversed.
        this.walletHistroryList = walletHistroryList;
        // Both fields point at the same new list again, matching the state right after
        // construction except for the reversal.
        this.mStringFilterList = walletHistroryList;
        notifyDataSetChanged();
    }

    /**
     * Each holder carries the views for both the credit and the debit layout, and the bind step
     * makes only one of the two sections visible.
     */
    class UsersViewHolder extends RecyclerView.ViewHolder {


        TextView tv_no_record_found;


        TextView tvAmountAddedCredit;
        TextView tvAmountCredit;
        RelativeLayout rlamountcredit;
        TextView tvAmountInRupeesCredit;
        TextView tvAmountInNprCredit;
        RelativeLayout rlamountconversion;
        TextView tvModeCredit;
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
        TextView  tv_after_recharge;
        RelativeLayout rlproceddingfeesdebit;
        RelativeLayout rlDebit;
        ImageView iv_type;
        /**
         * All views are looked up once here, so the bind step only sets text, visibility and
         * images.
         */
        public UsersViewHolder(View itemView) {
            super(itemView);

            tv_no_record_found = itemView.findViewById(R.id.tv_no_record_found);


            //** RecycleView List Credit Text with Debit**************************************************************************
            tvAmountAddedCredit = itemView.findViewById(R.id.tv_amount_added_credit);
            tvAmountCredit = itemView.findViewById(R.id.tv_amount_credit);
            rlamountcredit = itemView.findViewById(R.id.rlamountcredit);
            tvAmountInRupeesCredit = itemView.findViewById(R.id.tv_amount_in_rupees_credit);
            tvAmountInNprCredit = itemView.findViewById(R.id.tv_amount_in_npr_credit);
            rlamountconversion = itemView.findViewById(R.id.rlamountconversion);
            tvModeCredit = itemView.findViewById(R.id.tv_mode_credit);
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
            tv_after_recharge=itemView.findViewById(R.id.tv_after_recharge);
            rlproceddingfeesdebit = itemView.findViewById(R.id.rlproceddingfeesdebit);
            rlDebit = itemView.findViewById(R.id.rlDebit);
            iv_type = itemView.findViewById(R.id.iv_type);
            // Marking the holder non-recyclable, together with the per-position view types, keeps
            // visibility changes made for one item from showing up on another.
            setIsRecyclable(false);
        }
    }

    // Filter Class
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread and only reads mStringFilterList; the adapter's fields
            // are written only in publishResults.
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the unfiltered list itself, which undoes any
            // earlier filter.
            if (constraint != null && constraint.length() > 0) {
                List<DatumPojo> filterList = new ArrayList<DatumPojo>();
                // no item is matched, so a non-empty constraint yields an empty list
                for (int i = 0; i < mStringFilterList.size(); i++) {
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // The count is taken from the same list that is handed back, so the count and the
                // values always match.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the displayed reference changes; mStringFilterList is left untouched, so a
            // later empty constraint can bring back the full list.
            walletHistroryList = (List) results.values;
            // A full refresh is needed because the new list may differ in size and order from the
            // old one.
            notifyDataSetChanged();
        }
    }

}
