/*
 * Lists district names in a RecyclerView and passes a tapped name to a RemitanceListener through
 * onClickDistrict. The names arrive through updateList, which replaces the list and redraws every
 * row.
 */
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

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stays null until updateList runs, and getItemCount reads its size, so updateList must come
     * before the adapter is asked for its count.
     */
    private ArrayList<String> fieldList;
    private RemitanceListener mListener;

    public DistrictAdapter(Context context,RemitanceListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void updateList(ArrayList<String> list) {
        fieldList=list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fields, parent, false));
    }

    @Override
    public void onBindViewHolder(final DistrictAdapter.MyViewHolder holder, final int position) {
        final String item=fieldList.get(position);
        holder.tvTitle.setText(item);
        // The row's view id is set to its position in the list.
        holder.itemView.setId(position);
        // The name is kept as the view's tag so the click handler reads the value bound to this
        // row from the tapped view itself.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String district=(String)v.getTag();
                mListener.onClickDistrict(district);
                }
        });
    }

    @Override
    public int getItemCount() {
        return fieldList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);

        }
    }
}
