/*
 * Shows one user's recharge history for a chosen date range in a list, and holds the filter panel
 * used to choose that range. Tapping the filter icon swaps between the filter panel and the list.
 * The user field opens a search dialog whose typed text queries the search API; picking a result
 * lands in onSetData, which writes the chosen user into GlobalApplication. The date fields write
 * yyyy-MM-dd strings into startDate1 and endDate1. Apply validates these and calls
 * getRechcargeHistoryUsingFilter, which fills the summary labels, requests the history with the
 * stored token and then clears the selected user in GlobalApplication. onViewCreated must run
 * before the dialog or API fields are used, since it creates them.
 */
package com.belremex.pargati.paypoint.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.adapters.RechargeHistoryAdapter;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetRechargeHistoryCallback;
import com.belremex.pargati.paypoint.model.pojo.RechargeHistoryPojo;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the callback for the search result adapter, so a row picked in the dialog comes
 * back through onSetData.
 */
public class RechargeHistoryFragment extends Fragment implements View.OnClickListener, UsersFilterAdpter.AdapterCallBack {

    private RecyclerView recyclerViewList;
    private LinearLayout llList;
    private TextView tv_newuserrequest_count, tv_start_date, tv_end_date, tv_user, tv_user_mobile, tv_user_type;
    private TextView tv_no_record_found;
    private RechargeHistoryAdapter adapter;
    private RelativeLayout llFilter,rlAddUser;
    private ImageView ivfilter, ivBack,ivAddUsers;
    private EditText et_start_date, et_end_date;

    private TextView tvTitle,tvAdd;
    private int mYear, mMonth, mDay;
    private Button btnApply;
    EditText et_search_user_dealer;
    EditText edt_search;
    private UsersFilterAdpter userListadapter;
    List<User> newUserList = new ArrayList<>();
    List<RechargeHistoryPojo> rechargeHistoryList = new ArrayList<>();
    /**
     * Field initializers run before the fragment is attached, so this starts as null; setProgress
     * assigns the real context during onCreateView, and the search and Apply paths check it before
     * showing anything.
     */
    private Context context = getContext();
    ProgressDialog progress;
    /**
     * Read from the "MY_APP" preferences in onViewCreated and used only by the search call; it
     * stays null if no token was stored.
     */
    String retrivedToken ="";
    Api api;
    Dialog dialog;
    /**
     * Replaced by each search reply and reset to a fresh empty list whenever the dialog is opened,
     * so old results never show in a new search.
     */
    private ArrayList<SearchAllData> userList = new ArrayList<>();
    private String userName = "";
    private String userID = "";
    private String userType = "";
    // Dates sent to the API, formatted as yyyy-MM-dd
    String startDate1 = "";
    /**
     * Stays empty unless an end date is picked; Apply does not require it and passes the empty
     * string through to the request.
     */
    String endDate1 = "";



    /**
     * Binds the views and their listeners, hides the add controls, shows the filter icon and
     * builds the progress dialog while a context is available.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge_history_all, container, false);
        rlAddUser = view.findViewById(R.id.rl_other_refs_btn);
        tvAdd = view.findViewById(R.id.tvAdd);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_user = view.findViewById(R.id.tv_user);
        tv_user_type = view.findViewById(R.id.tv_user_type);
        tv_no_record_found = view.findViewById(R.id.tv_no_record_found);
        tv_user_mobile = view.findViewById(R.id.tv_user_mobile);
        tvTitle = view.findViewById(R.id.title);
        tv_newuserrequest_count = view.findViewById(R.id.tv_newuserrequest_count);
        et_start_date = view.findViewById(R.id.et_start_date);

        et_end_date = view.findViewById(R.id.et_end_date);
        llFilter = view.findViewById(R.id.llFilter);
        llList = view.findViewById(R.id.llList);

        ivfilter = view.findViewById(R.id.ivfilter);
        edt_search = view.findViewById(R.id.edt_search);
        et_search_user_dealer = view.findViewById(R.id.et_search_user_dealer);
        ivAddUsers = view.findViewById(R.id.ivAddUsers);
        btnApply = view.findViewById(R.id.btnApply);

        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);
        ivfilter.setVisibility(View.VISIBLE);
        tvTitle.setText("Recharge History");
        setProgress();

        ivBack = view.findViewById(R.id.ivBack);
        // The cast means the host activity must be a DashboardActivity, or a ClassCastException is
        // thrown on tap.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
                dashboardActivity.setHomeScreen();


            }
        });

        ivfilter.setOnClickListener(this);
        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        et_search_user_dealer.setOnClickListener(this);

        final ImageView iv_clear = view.findViewById(R.id.iv_clear);
        // Clearing the text also fires the watcher below, which turns the icon back to the search
        // image.
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_user_dealer.setText("");

            }
        });
        et_search_user_dealer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon mirrors the field: a close image while it holds text, a search image
                // when it is empty.
                int len = s.length();
                if (len > 0) {
                    iv_clear.setImageResource(R.drawable.close);

                } else {
                    iv_clear.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        });

        return view;

    }

    /**
     * Builds a non-cancelable loader only when a context exists; otherwise progress stays null and
     * the show and dismiss helpers do nothing.
     */
    private void setProgress() {
        context = getContext();
        if (context != null) {
            progress = new ProgressDialog(context);
            progress.setTitle("Loading");
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
        }
    }

    private void dismissProgreeLoader() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void showProgreeLoader() {
        if (progress != null) {
            progress.show();
        }
    }

    /**
     * Creates the objects that later calls rely on: the reusable search dialog, the stored token
     * and the API instance.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built once and reused by openSearchDialog, which looks up its views each time it opens.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);



        // getActivity() must be non-null here; during onViewCreated the fragment is attached, so
        // it is.
        SharedPreferences prefs_for_token = getActivity().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = prefs_for_token.getString("TOKEN", null);
        api = RetrofitClient.getmInstance().getApi();



        if (rechargeHistoryList != null) {
            rechargeHistoryList.clear();
        }

        // Only the layout manager is set now; an adapter is attached once a history reply with
        // records arrives.
        recyclerViewList = view.findViewById(R.id.recyclerView);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));

        setSearchUserVisbility();


    }

    /**
     * Runs once per non-empty keystroke in the dialog. Each successful reply replaces userList, and
     * an empty reply hides the result list rather than showing an empty one. An error status (such
     * as an expired token) has no body and changes nothing.
     */
    public void loadSearchData(String keyword, final RecyclerView recyclerView) {

        Log.d("WalletHistoryFragment", "User loadSearchData: " + keyword );
        Keyword keyword1 = new Keyword();
        keyword1.setKeyword(keyword);
        Call<SearchAllModel> call = getAllSearch(retrivedToken, keyword1);
        call.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Log.e("loadSearchData   :  ", response.body().toString());
                userList = response.body().getData();

                // Results are shown only while context is set; the adapter is rebuilt for every
                // reply rather than updated in place.
                if (context != null) {
                    if (!userList.isEmpty()) {
                        userListadapter = new UsersFilterAdpter(context, userList);
                        recyclerView.setAdapter(userListadapter);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<SearchAllModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Thin wrapper that passes the stored token and the keyword wrapper to the search endpoint.
     */
    private Call<SearchAllModel> getAllSearch(String authToken, Keyword keyword) {

        return api.getAllSearch(authToken, keyword);
    }


    /**
     * Only logs and calls super; no data is reloaded when the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of New User Fragment Request");

        super.onResume();


    }

    /**
     * Turns a dd-MM-yyyy string into MMM dd,yyyy, for example day 05 and month 03 give "Mar 05,"
     * followed by the year in an English locale; any parse or format failure returns an empty
     * string.
     */
    public String convertDate(String date) {
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date inputText = null;


            try {
                // If parsing fails, inputText stays null, format then throws, and the outer catch
                // returns "".
                inputText = dateFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd,yyyy");
            return postFormater.format(inputText);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return "";
    }


    /**
     * Only logs and calls super.
     */
    @Override

    public void onPause() {
        Log.e("DEBUG", "onPause New User Fragment Request");

        super.onPause();
    }

    /**
     * One handler serves the start and end date fields, the filter icon, Apply and the user field,
     * told apart by comparing v with each view.
     */
    @Override
    public void onClick(View v) {

        if (v == et_start_date) {

            // The picker opens on today's date and cannot go past today because of setMaxDate
            // below.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String zeroM = "0";
                            String stringMonth;
                            // monthOfYear is zero-based: 0 to 8 become "01" to "09", and 9 to 11
                            // become "10" to "12"; days below 10 also get a leading zero, so day 5
                            // is "05".
                            if (monthOfYear == 9) {
                                stringMonth = String.valueOf(monthOfYear + 1);
                            } else if (monthOfYear <= 8) {
                                stringMonth = zeroM + (monthOfYear + 1);
                            } else {
                                stringMonth = String.valueOf(monthOfYear + 1);
                            }

                            String stringDay;
                            if (dayOfMonth < 10) {
                                stringDay = "0" + dayOfMonth;
                            } else {
                                stringDay = String.valueOf(dayOfMonth);
                            }

                            // The field shows day-month-year for the user, while startDate1 keeps
                            // year-month-day for the API; setUserAndDate later reads the shown
                            // form.
                            et_start_date.setText(stringDay + "-" + (stringMonth) + "-" + year);
                            startDate1 = year + "-" + (stringMonth) + "-" + stringDay;

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();


        }


        // Same steps as the start date, writing to the end field and endDate1.
        if (v == et_end_date) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String zeroM = "0";
                            String stringMonth;
                            if (monthOfYear == 9) {
                                stringMonth = String.valueOf(monthOfYear + 1);
                            } else if (monthOfYear <= 8) {
                                stringMonth = zeroM + (monthOfYear + 1);
                            } else {
                                stringMonth = String.valueOf(monthOfYear + 1);
                            }

                            String stringDay;
                            if (dayOfMonth < 10) {
                                stringDay = "0" + dayOfMonth;
                            } else {
                                stringDay = String.valueOf(dayOfMonth);
                            }

                            et_end_date.setText(stringDay + "-" + (stringMonth) + "-" + year);
                            endDate1 = year + "-" + (stringMonth) + "-" + stringDay;

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();


        }

        // Toggles the panels; going from the list back to the filter clears the visible filter
        // fields first. If neither panel is visible, nothing changes.
        if (v == ivfilter) {
            if (llFilter.getVisibility() == View.VISIBLE) {
                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
            } else if (llList.getVisibility() == View.VISIBLE) {
                emptyFilterValue();
                llList.setVisibility(View.GONE);
                llFilter.setVisibility(View.VISIBLE);
            }

        }
        // The id comes from GlobalApplication.getUserId_2, and the dates come from the fields the
        // pickers set.
        if (v == btnApply) {
            String user_id = GlobalApplication.getUserId_2();

            // These locals shadow the fields with the same values, so the checks below read the
            // picked dates.
            String startDate1 = this.startDate1;
            String endDate1 = this.endDate1;

            // Checks run in order: an empty id asks for a user, and a missing start date asks for
            // a date. Only when both are present does the request go out; a null id shows a
            // separate message. The first two toasts appear only when context is set.
            if (context != null && user_id != null && user_id.isEmpty()) {
                Toast.makeText(context, "please select the user.", Toast.LENGTH_SHORT).show();

            } else if (context != null && user_id != null && !user_id.isEmpty() && startDate1 != null && startDate1.isEmpty()) {
                Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();

            } else if (user_id != null && !user_id.isEmpty() && startDate1 != null && !startDate1.isEmpty()) {
                // The list is shown before the reply arrives; the loader covers the wait.
                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);


                    getRechcargeHistoryUsingFilter(user_id, startDate1, endDate1);

            } else if (user_id == null) {
                if (context != null) {
                    Toast.makeText(context, "No user in record.", Toast.LENGTH_SHORT).show();

                }

            }

        }

        if (v == et_search_user_dealer) {

            openSearchDialog();
        }





    }

    /**
     * Resets the search box and shows an empty adapter, then wires close and typing before showing
     * the dialog, so earlier results are not visible on reopening.
     */
    private void openSearchDialog() {
        EditText et_search_user = dialog.findViewById(R.id.et_search_user);
        et_search_user.setText("");
        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        userList = new ArrayList<>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerView.setAdapter(userListadapter);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Each non-empty edit starts a search with the full current text; clearing the box sends
        // no request and leaves the last results in place.
        et_search_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (len > 0) {
                    loadSearchData(s.toString(), recyclerView);

                }
            }
        });


        showDialog();
    }

    /**
     * Guarded so that calling it while the dialog is already open does nothing.
     */
    private void showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Dismisses only when showing, so calling it twice is harmless.
     */
    private void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Stores the picked user both locally and in GlobalApplication, where setUserAndDate reads the
     * name, type and mobile number, then shows the name in the field and closes the dialog.
     */
    @Override
    public void onSetData(SearchAllData data) {
        userName = data.getName();
        userID = data.getId();
        et_search_user_dealer.setText(userName);
        GlobalApplication.setUserId(userID);
        GlobalApplication.setUserName(userName);
        GlobalApplication.setUserType(data.getUserType());
        GlobalApplication.setMobileNoFiltered(data.getMobile());

        closeDialog();
    }

    /**
     * Only a user of type "dealer" changes anything: the search field's hint becomes "Users".
     * Other or empty types keep the layout's hint.
     */
    private void setSearchUserVisbility() {


        String user_type = SharedPrefManager.getInstance(getActivity()).getUser().getUser_type();
        if (user_type != null && !user_type.isEmpty()) {
            if (user_type.equals("dealer") && et_search_user_dealer != null) {
                et_search_user_dealer.setHint("Users");
            }
        }
    }

    /**
     * Clears the user and date fields only when all three are bound; the stored date strings and
     * GlobalApplication values are left as they are.
     */
    private void emptyFilterValue() {
        if (et_search_user_dealer != null && et_start_date != null && et_end_date != null) {
            et_search_user_dealer.setText("");
            et_start_date.setText("");
            et_end_date.setText("");

        }
    }

    /**
     * setUserAndDate must run first: it copies the date fields and the GlobalApplication user into
     * the summary labels before the reply clears both.
     */
    private void getRechcargeHistoryUsingFilter(String user_id, String startDate, String endDate) {

        setUserAndDate();

        // Every exit path dismisses the loader, including the missing-context and missing-token
        // branches.
        if (getContext() != null) {
            showProgreeLoader();
            SharedPreferences prefs_for_token = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
            // Reads the token again from preferences into a local, so a token saved after
            // onViewCreated is still used here.
            String retrivedToken = prefs_for_token.getString("TOKEN", null);
            if (retrivedToken != null && !retrivedToken.isEmpty()) {

                Api api = RetrofitClient.getmInstance().getApi();
                Call<GetRechargeHistoryCallback> call = api.getRechcargeHistoryUsingFilter(retrivedToken,user_id,startDate,endDate);
                call.enqueue(new Callback<GetRechargeHistoryCallback>() {
                    @Override
                    public void onResponse(Call<GetRechargeHistoryCallback> call, Response<GetRechargeHistoryCallback> response) {
                        // The selected user is cleared on any reply, good or bad, so a later
                        // setUserAndDate will not see this user; onFailure does not clear it.
                        GlobalApplication.setUserId("");
                        GlobalApplication.setUserName("");
                        GlobalApplication.setUserType("");
                        GlobalApplication.setMobileNoFiltered("");
                        if (response != null && response.isSuccessful()) {
                            if (response.code() == 200 && response.body() != null) {
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    String message = response.body().getMessage();
                                    // Only a body message equal to "success" counts as success;
                                    // any other message shows the generic error string.
                                    if (message != null && !message.isEmpty() && message.equals("success")) {
                                        dismissProgreeLoader();
                                        emptyFilterValue();
                                        rechargeHistoryList = response.body().getDataRecharageHistory();
                                        // A null or empty list hides the list and shows the
                                        // no-record text instead of an empty list.
                                        if (rechargeHistoryList != null && rechargeHistoryList.size() > 0) {
                                            adapter = new RechargeHistoryAdapter(getActivity(), rechargeHistoryList);
                                            recyclerViewList.setAdapter(adapter);
                                            recyclerViewList.setVisibility(View.VISIBLE);
                                            tv_no_record_found.setVisibility(View.GONE);
                                        } else {
                                            recyclerViewList.setVisibility(View.GONE);
                                            tv_no_record_found.setVisibility(View.VISIBLE);
                                        }



                                        /*Success Condition*/
                                    } else {
                                        /*Here is a failure*/
                                        dismissProgreeLoader();
                                        if (getContext() != null) {
                                            Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    dismissProgreeLoader();
                                    // After the screen is left the fragment has no context, and no
                                    // toast is shown.
                                    if (getContext() != null) {
                                        Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } else if (response.code() == 500 && response.errorBody() != null) {
                                String message = response.body().getMessage();
                                dismissProgreeLoader();
                                if (context != null && message != null && !message.isEmpty()) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            dismissProgreeLoader();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Something went wrong. ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    // Reached on network or parsing failure; the loader is dismissed and the
                    // GlobalApplication user is kept.
                    @Override
                    public void onFailure(Call<GetRechargeHistoryCallback> call, Throwable t) {
                        dismissProgreeLoader();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                // With no stored token no request is made; the loader is dismissed and a generic
                // error is shown.
                dismissProgreeLoader();
                if (getContext() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                }
            }
        } else {
            dismissProgreeLoader();
            if (getContext() != null) {
                Toast.makeText(getContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Fills the summary labels from the date fields (via convertDate) and from the user stored in
     * GlobalApplication. Each label is written only when its source is non-empty, so a label keeps
     * its old text otherwise. A NullPointerException anywhere stops the remaining labels and is
     * swallowed.
     */
    private void setUserAndDate() {
        try{
            if (tv_start_date != null && et_start_date != null && et_start_date.getText() != null &&
                    !et_start_date.getText().toString().isEmpty()) {
                String start_date = et_start_date.getText().toString();
                // A date that convertDate cannot read yields "", which blanks the label rather
                // than showing raw input.
                String formatedStartDate = convertDate(start_date);
                if (formatedStartDate != null && !formatedStartDate.isEmpty()) {
                    tv_start_date.setText(formatedStartDate);

                } else {
                    tv_start_date.setText("");
                }

            }
            if (tv_end_date != null && et_end_date != null && tv_end_date.getText() != null && !et_end_date.getText().toString().isEmpty()) {
                String end_date = et_end_date.getText().toString();
                String formatedEndDate = convertDate(end_date);
                if (formatedEndDate != null && !formatedEndDate.isEmpty()) {
                    tv_end_date.setText(formatedEndDate);
                } else {
                    tv_end_date.setText("");
                }


            }
            // The name is shown upper-cased, for example "ravi" becomes "RAVI".
            if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty()) {
                tv_user.setText(GlobalApplication.getUserName().toUpperCase());
            }
            if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty()) {
                // Wraps the type in parentheses, so "dealer" is shown as "(dealer)".
                String addParanser = "(" + GlobalApplication.getUserType() + ")";

                tv_user_type.setText(addParanser);
            }

            if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty()) {

                tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
            }

        }
        catch (NullPointerException n){

        }



    }

    /**
     * Sets the selected user from a map of id to name, plus the given type and mobile number, into
     * this fragment and GlobalApplication. It then writes the name into the search field and hides
     * the result list.
     */
    public void setUserNameId(Map<String, String> param, final EditText edtSearchKeyword, final RecyclerView recyclerView, TextView tvUserType, TextView tvUserMobile, TextView tv_date_from, TextView tv_date_to, String user_type, String user_mobile) {
        if (param != null) {
            // Each entry overwrites the previous one, so with several entries the last one in the
            // map's iteration order wins; a null map changes nothing.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                userID = entry.getKey();
                userName = entry.getValue();
                GlobalApplication.setUserId(userID);
                GlobalApplication.setUserName(userName);
                GlobalApplication.setUserType(user_type);
                GlobalApplication.setMobileNoFiltered(user_mobile);


                if (edtSearchKeyword != null) {

                    edtSearchKeyword.setText(userName);
                }
                if (recyclerView != null) {

                    recyclerView.setVisibility(View.GONE);
                }

            }
        }
    }

}
