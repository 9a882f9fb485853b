/*
 * Lists SearchData results in item_customer rows, each line carrying a "Name : " or "Mobile : "
 * prefix. The list is empty until updateList replaces it and asks for a full redraw. A tap passes
 * the bound SearchData to CustomerListener.onClickCustomer. CustomerUploadAdapter reuses all of
 * this unchanged.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.SearchData;
import com.belremex.pargati.paypoint.listeners.CustomerListener;

import java.util.ArrayList;

/**
 * Lists the customers (senders) a search found. Tapping a row passes that customer to
 * onClickCustomer.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {
    private final Context mContext;
    private final CustomerListener mListener;
    private ArrayList<SearchData> customerList = new ArrayList<>();

    public CustomerAdapter(Context context, CustomerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void updateList(ArrayList<SearchData> list) {
        // The list is stored by reference and must be non-null, since getItemCount calls size() on
        // it.
        customerList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SearchData customer = customerList.get(position);
        // String concatenation turns a null field into the text "null", so a customer without a
        // name shows "Name : null".
        holder.tvName.setText("Name : " + customer.getName());
        holder.tvMobile.setText("Mobile : " + customer.getMobile());
        // Set on each bind, so a recycled row passes the customer it currently shows.
        holder.itemView.setOnClickListener(v -> mListener.onClickCustomer(customer));
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvMobile;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.txt_name);
            tvMobile = itemView.findViewById(R.id.txt_mobile);
        }
    }
}
