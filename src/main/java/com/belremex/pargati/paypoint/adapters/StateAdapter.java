/*
 * Shows state names in item_fields rows. The list is empty until updateList swaps one in and asks
 * for a full redraw. A tap goes through the package-private hook onPick, which by default calls
 * onClickState. BankAdapter overrides it to call onClickBank, reusing these rows for bank names.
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

/**
 * Lists state names. Tapping a row passes that name to onClickState.
 */
public class StateAdapter extends RecyclerView.Adapter<StateAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Package-visible so a subclass can call other listener methods from its own onPick.
     */
    final RemitanceListener mListener;
    private ArrayList<String> stateList = new ArrayList<>();

    public StateAdapter(Context context, RemitanceListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void updateList(ArrayList<String> list) {
        // The list is stored by reference and must be non-null, since getItemCount calls size() on
        // it.
        stateList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fields, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String state = stateList.get(position);
        holder.tvTitle.setText(state);
        // The tap goes through the overridable onPick rather than straight to the listener, so a
        // subclass chooses the callback.
        holder.itemView.setOnClickListener(v -> onPick(state));
    }

    void onPick(String state) {
        mListener.onClickState(state);
    }

    @Override
    public int getItemCount() {
        return stateList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
        }
    }
}
