/*
 * Shows, read-only, the popular service that was stored before this screen opened: its title, plan
 * and service type, its amounts with their type, and its image. Every value is read from shared
 * preferences once, when the view is created. The screen therefore shows what was stored when it
 * opened, and nothing here writes back.
 */
package com.belremex.pargati.paypoint.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.storage.SharedPrefCategory;
import com.bumptech.glide.Glide;

/**
 * The popular service picked on the dashboard, as PopularServiceAdapter stored it: prefs "POPULAR"
 * (PNAME, CATEGORYID, image_id, DENOMINATION, domination_type) and the "type" and "plan_type" of
 * SharedPrefCategory.
 */
public class PopularServiceFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popular_service, container, false);
        // Each missing key reads as empty text, so a screen opened before anything was stored
        // shows blanks rather than failing.
        SharedPreferences popular = requireContext().getSharedPreferences("POPULAR", Context.MODE_PRIVATE);
        SharedPrefCategory category = SharedPrefCategory.getInstance(requireContext());

        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(popular.getString("PNAME", ""));
        ((TextView) rootView.findViewById(R.id.tvPlanType)).setText(category.getStringValue("plan_type"));
        ((TextView) rootView.findViewById(R.id.tvServiceType)).setText(category.getStringValue("type"));
        ((TextView) rootView.findViewById(R.id.tvDenomination)).setText(getString(R.string.popular_service_amounts,
                popular.getString("DENOMINATION", ""), popular.getString("domination_type", "")));
        // Glide ties the load to this fragment's lifecycle; the placeholder shows until the stored
        // image address has loaded.
        Glide.with(this).load(popular.getString("image_id", "")).placeholder(R.drawable.hviz)
                .into((ImageView) rootView.findViewById(R.id.ivService));
        // Popping the back stack returns to whatever screen added this one.
        rootView.findViewById(R.id.ivBack).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return rootView;
    }
}
