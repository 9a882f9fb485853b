/*
 * Lists receivers from a remittance search as rows of labelled name and mobile text and hands the
 * tapped receiver to a CustomerListener. The list arrives through updateList, which replaces it
 * and redraws every row. The constructor only stores the context and the listener.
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
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.ReceiverData;
import com.belremex.pargati.paypoint.listeners.CustomerListener;

import java.util.ArrayList;

public class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.MyViewHolder> {
    private ArrayList<ReceiverData> fieldList;
    private Context mContext;
    private CustomerListener mListener;

    public void updateList(ArrayList<ReceiverData> fieldList) {
        this.fieldList = fieldList;
        notifyDataSetChanged();
    }


    public ReceiverAdapter(Context context, CustomerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's stored context rather than the parent's context.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_customer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ReceiverData singleField = fieldList.get(position);
        holder.tvTitle.setText("Name : " + singleField.getName());
        holder.tvMobile.setText("Mobile : " + singleField.getMobile());
        // The row's view id is set to its position, and its ReceiverData goes into the view tag.
        // The click handler reads the tag instead of capturing the position, so it reports the
        // receiver last bound to that recycled view.
        holder.itemView.setId(position);
        holder.itemView.setTag(singleField);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReceiverData receiver = (ReceiverData) view.getTag();
                mListener.onClickReceiver(receiver);
            }
        });


    }

    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMobile;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.txt_name);
            tvMobile = itemView.findViewById(R.id.txt_mobile);

        }
    }
}
