/*
 * Lists FieldValues entries by label in a RecyclerView and passes a tapped entry to a
 * RemitanceListener through onClickFields. The entries arrive through updateList, which replaces
 * the list and redraws every row.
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
import com.belremex.pargati.paypoint.model.FieldValues;

import java.util.ArrayList;

public class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stays null until updateList runs, and getItemCount reads its size, so updateList must come
     * before the adapter is asked for its count.
     */
    private ArrayList<FieldValues> fieldList;
    private RemitanceListener mListener;

    public FieldAdapter(Context context,RemitanceListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void updateList(ArrayList<FieldValues> list) {
        fieldList=list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fields, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FieldValues fieldValues=fieldList.get(position);
        // Only the label is shown, but the listener receives the whole FieldValues object.
        holder.tvTitle.setText(fieldValues.getLabel());
        holder.itemView.setId(position);
        // The entry is kept as the view's tag so the click handler reads the object bound to this
        // row from the tapped view itself.
        holder.itemView.setTag(fieldValues);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldValues fieldValues=(FieldValues)v.getTag();
                mListener.onClickFields(fieldValues);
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
