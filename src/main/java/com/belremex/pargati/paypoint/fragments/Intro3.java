/*
 * Shows the last intro page with a "got it" label. Tapping it opens MainActivity as the root of a
 * fresh task and then calls the host activity's onBackPressed, which ends the intro flow.
 */
package com.belremex.pargati.paypoint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.activities.MainActivity;

public class Intro3 extends Fragment implements View.OnClickListener{
    TextView tvGotIt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.intro3, container, false);

        tvGotIt = rootView.findViewById(R.id.tvGotIt);
        tvGotIt.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the "got it" label triggers the transition.
        if (v.getId() == R.id.tvGotIt) {

            Intent intent = new Intent(getContext(), MainActivity.class);
            // Clearing the task keeps the intro pages out of the back stack once MainActivity
            // starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            getActivity().onBackPressed();
        }

    }
}
