package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.listeners.RemitanceListener;

import java.util.ArrayList;

/**
 * Lists bank names. Tapping a row passes that name to onClickBank.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.MyViewHolder> {

    private final Context mContext;
    private final RemitanceListener mListener;
    private ArrayList<String> bankList = new ArrayList<>();

    public BankAdapter(Context context, RemitanceListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void updateList(ArrayList<String> list) {
        bankList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fields, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String bank = bankList.get(position);
        holder.tvTitle.setText(bank);
        holder.itemView.setOnClickListener(v -> mListener.onClickBank(bank));
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
        }
    }
}
