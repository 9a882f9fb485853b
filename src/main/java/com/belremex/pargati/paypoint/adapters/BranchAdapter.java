/*
 * Shows BranchData names in item_fields rows. The list starts empty, so the count is 0 until
 * updateList swaps in a list and asks for a full redraw. A tap hands the bound BranchData object,
 * not just its name, to RemitanceListener.onClickBranch.
 */
package com.belremex.pargati.paypoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchData;
import com.belremex.pargati.paypoint.listeners.RemitanceListener;

import java.util.ArrayList;

/**
 * Lists a bank's branches by name. Tapping a row passes that branch to onClickBranch.
 */
public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.MyViewHolder> {

    private final Context mContext;
    private final RemitanceListener mListener;
    private ArrayList<BranchData> branchList = new ArrayList<>();

    public BranchAdapter(Context context, RemitanceListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void updateList(ArrayList<BranchData> list) {
        // The given list is stored by reference and must be non-null, since getItemCount calls
        // size() on it.
        branchList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fields, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BranchData branch = branchList.get(position);
        holder.tvTitle.setText(branch.getBranchName());
        // The listener is set on every bind and captures this position's branch, so a recycled row
        // always reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> mListener.onClickBranch(branch));
    }

    @Override
    public int getItemCount() {
        return branchList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
        }
    }
}
