/*
 * Shows the settings screen as a vertical list of icon-and-label entries, chosen by the signed-in
 * user's type. onCreateView sets up the shared toolbar, and its back icon returns to the
 * dashboard's home screen. onViewCreated reads the stored user's type and fills the list: "user",
 * "dealer" and "admin" each get the same four entries, and any other value gives an empty list.
 * The list is then handed to a SettingsAdapter on the RecyclerView.
 */
package com.belremex.pargati.paypoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.adapters.SettingsAdapter;
import com.belremex.pargati.paypoint.model.RechargeServices;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {

    /**
     * Public so the recycler, its layout manager and adapter can be reached from outside the
     * fragment after onViewCreated sets them.
     */
    public RecyclerView.Adapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    ImageView ivBack, ivAddUsers;
    TextView tvTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ivBack = view.findViewById(R.id.ivBack);
        ivAddUsers = view.findViewById(R.id.ivAddUsers);
        tvTitle = view.findViewById(R.id.tvTitle);

        ivAddUsers.setVisibility(View.GONE);
        tvTitle.setText("Settings");

        ivBack = view.findViewById(R.id.ivBack);
        // The cast requires the host to be DashboardActivity; any other host would throw
        // ClassCastException when back is tapped.
        ivBack.setOnClickListener(v -> ((DashboardActivity) getActivity()).setHomeScreen());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ArrayList<RechargeServices> settingsList = new ArrayList<>();

        // Reads the user type saved in SharedPrefManager; each comparison below is exact and
        // case-sensitive, so "Admin" matches none of them.
        String user_type = SharedPrefManager.getInstance(getContext()).getUser().getUser_type();

        // Each branch adds the same four entries in the same order, so the list looks identical
        // for all three known types.
        if (user_type.equals("user")) {
            // Each entry pairs a drawable resource id with the label shown for it.
            settingsList.add(new RechargeServices(R.drawable.lock, "Change Password"));
            settingsList.add(new RechargeServices(R.drawable.ic_asset_help, "Helpline"));
            settingsList.add(new RechargeServices(R.drawable.icon_bank_details, "Bank Details"));
            settingsList.add(new RechargeServices(R.drawable.icon_share_filled, "Share App"));
        }

        if (user_type.equals("dealer")) {
            settingsList.add(new RechargeServices(R.drawable.lock, "Change Password"));
            settingsList.add(new RechargeServices(R.drawable.ic_asset_help, "Helpline"));
            settingsList.add(new RechargeServices(R.drawable.icon_bank_details, "Bank Details"));
            settingsList.add(new RechargeServices(R.drawable.icon_share_filled, "Share App"));
        }

        if (user_type.equals("admin")) {
            settingsList.add(new RechargeServices(R.drawable.lock, "Change Password"));
            settingsList.add(new RechargeServices(R.drawable.ic_asset_help, "Helpline"));
            settingsList.add(new RechargeServices(R.drawable.icon_bank_details, "Bank Details"));
            settingsList.add(new RechargeServices(R.drawable.icon_share_filled, "Share App"));
        }

        mRecyclerView = view.findViewById(R.id.rvSettings);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        // The adapter gets the list built above; an unknown user type gives it zero items and the
        // screen shows no entries.
        mAdapter = new SettingsAdapter(settingsList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
}
