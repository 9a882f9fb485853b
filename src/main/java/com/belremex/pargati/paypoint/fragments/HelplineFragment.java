package com.belremex.pargati.paypoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belremex.pargati.paypoint.R;

/**
 * The helpline's contact (phone, email, hours), opened from an order's "need help". Its back arrow
 * returns to the order.
 */
public class HelplineFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_helpline, container, false);
        rootView.findViewById(R.id.ivBack).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return rootView;
    }
}
