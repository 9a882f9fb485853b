/*
 * Builds a fixed two-group list of report names and shows it in an expandable list under a toolbar
 * titled "Reports". prepareListData fills a header list and a map from header text to child names,
 * and onCreateView passes both to the adapter. The expand, collapse and child-click listeners read
 * the same two collections by position, showing a short toast for each event. The lists must be
 * built before the adapter is created, because the adapter and every listener read them.
 */
package com.belremex.pargati.paypoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportsFragment extends BaseFragment {

    /**
     * Holds the adapter built over listDataHeader and listDataChild in onCreateView.
     */
    private ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    ImageView ivBack, ivAddUsers;
    TextView tvTitle;
    /**
     * Group titles in display order; a group position from any listener is an index into this
     * list.
     */
    List<String> listDataHeader;
    /**
     * Child names keyed by the exact header text, so each lookup goes header position, then header
     * string, then map entry; two equal header strings would share one entry.
     */
    HashMap<String, List<String>> listDataChild;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reports_frag, container, false);

        ivBack = view.findViewById(R.id.ivBack);
        ivAddUsers = view.findViewById(R.id.ivAddUsers);
        tvTitle = view.findViewById(R.id.tvTitle);

        // The toolbar layout includes an add-users icon that this screen hides.
        ivAddUsers.setVisibility(View.GONE);
        tvTitle.setText("Reports");
        // Back is handed to the host activity's own back handling rather than a fixed destination.
        ivBack.setOnClickListener(v -> getActivity().onBackPressed());


        expListView = view.findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        // Runs after prepareListData so the adapter gets filled lists rather than null fields.
        listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group by itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // The position maps to the header title, e.g. position 1 gives the toast "Summary
                // Reports Expanded".
                Toast.makeText(getContext(),
                        listDataHeader.get(groupPosition) + " Expanded",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Toast.makeText(getContext(),
                        listDataHeader.get(groupPosition) + " Collapsed",
                        Toast.LENGTH_SHORT).show();

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The child text is found through the header string, e.g. group 0, child 2 gives
                // "Reports : Daily Deposit".
                Toast.makeText(
                        getContext(),
                        listDataHeader.get(groupPosition)
                                + " : "
                                + listDataChild.get(
                                listDataHeader.get(groupPosition)).get(
                                childPosition), Toast.LENGTH_SHORT)
                        .show();
                // Returning false reports the click as not handled.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // New collections on each call, so a recreated view does not append the same groups twice.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add("Reports");
        listDataHeader.add("Summary Reports");

        // Adding child data
        List<String> reports = new ArrayList<>();
        reports.add("Transaction Report");
        reports.add("Deposit Statement");
        reports.add("Daily Deposit");
        reports.add("Deposit oper");
        reports.add("Problem Payments");
        reports.add("Failed Payments");

        List<String> summaryReports = new ArrayList<>();
        summaryReports.add("Dealer Month Report");
        summaryReports.add("Dealer Year Report");
        summaryReports.add("User Transaction Report");
        summaryReports.add("Dealer Revenue Report");

        // Keys are taken from the header list itself so they match exactly: "Reports" gets six
        // entries and "Summary Reports" gets four.
        listDataChild.put(listDataHeader.get(0), reports); // Header, Child data
        listDataChild.put(listDataHeader.get(1), summaryReports);
    }

}
