/*
 * Shows a filtered list of wallet requests. A filter panel collects a start date, an optional end
 * date and, for accounts whose stored type is not "user", a user picked from a keyword search
 * dialog; Apply then calls the wallet-request filter endpoint and fills the RecyclerView.
 * onCreateView binds the views and click handlers, and onViewCreated builds the search dialog,
 * reads the token from the "MY_APP" preferences and sets up the list, so both must run before
 * onClick or openSearchDialog can work. A user picked in the dialog is stored in GlobalApplication
 * statics, which setUserAndDate reads for the summary header and which every filter response
 * resets to empty strings. Dates are kept twice: shown as dd-MM-yyyy in the edit texts and sent as
 * yyyy-MM-dd from startDate1 and endDate1.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.adapters.WalletRequestAllAdapter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every filter control through one onClick, and implements AdapterCallBack so that a pick
 * in the search dialog arrives through onSetData.
 */
public class WalletRequestAllFragment extends Fragment implements View.OnClickListener, UsersFilterAdpter.AdapterCallBack {
    private RelativeLayout rlAddUser;
    private TextView tvAdd;
    private ImageView ivBack;
    List<User> newUserList = new ArrayList<>();
    private RecyclerView recyclerViewList;
    private WalletRequestAllAdapter adapter;
    private ImageView ivfilter;
    private ImageView ivAddUsers;
    private RelativeLayout llFilter;
    private Button btnApply;
    ProgressDialog progress;
    /**
     * Starts empty, is cleared in onViewCreated, and is replaced as a whole by each successful
     * non-empty filter response rather than appended to.
     */
    List<WalletRequestDataPojo> walletRequestAllList = new ArrayList<>();
    Api api;
    private EditText et_start_date;
    private EditText et_end_date;
    /**
     * Reset to today each time a date picker opens and used only as that picker's initial
     * selection.
     */
    private int mYear, mMonth, mDay;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_user;
    private TextView tv_user_type;
    private TextView tv_user_mobile;
    private TextView tvTitle;
    private LinearLayout llList;
    private TextView tv_no_record_found;
    private TextView tv_newuserrequest_count;


    List<DatumPojo> walletHistoryData = new ArrayList<>();


    /**
     * Holds whatever getContext() returns while the fragment is being constructed; setProgress
     * reassigns it from onCreateView, and the null checks in onClick and loadSearchData test this
     * field rather than calling getContext().
     */
    private Context context = getContext();
    /**
     * Read in onViewCreated and passed to the keyword search; the filter request reads its own
     * copy from preferences instead.
     */
    String retrivedToken = "";
    private UsersFilterAdpter userListadapter;
    /**
     * Replaced with a fresh empty list each time the dialog opens, and again by each search
     * response.
     */
    private ArrayList<SearchAllData> userList = new ArrayList<>();
    private String userName = "";
    private String userID = "";
    private String userType = "";
    EditText edt_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups happen here, so every field used by onClick, setUserAndDate and
        // emptyFilterValue is bound before any click can arrive.
        View view = inflater.inflate(R.layout.fragment_wallet_request_all, container, false);
        rlAddUser = view.findViewById(R.id.rlAddUser);
        tvAdd = view.findViewById(R.id.tvAdd);
        tv_end_date = view.findViewById(R.id.tv_end_date);
        tv_start_date = view.findViewById(R.id.tv_start_date);
        tv_user = view.findViewById(R.id.tv_user);
        tv_user_type = view.findViewById(R.id.tv_user_type);
        tv_no_record_found = view.findViewById(R.id.tv_no_record_found);
        tv_user_mobile = view.findViewById(R.id.tv_user_mobile);
        tvTitle = view.findViewById(R.id.tvTitle);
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
        // The shared header is reused: the add controls are hidden, and only the filter icon that
        // toggles the panel is shown.
        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);
        ivfilter.setVisibility(View.VISIBLE);
        tvTitle.setText("Wallet Requests");
        // Builds the loader once per view creation; if the context is null at this point, progress
        // stays null and the show and dismiss helpers do nothing.
        setProgress();

        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).setHomeScreen();
            }
        });
        ivfilter.setOnClickListener(this);
        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // The user field opens the search dialog when clicked, so the name in it comes from
        // onSetData rather than from typing.
        et_search_user_dealer.setOnClickListener(this);

        // One icon serves as both the search indicator and the clear button; its click always
        // empties the field, whichever image it shows.
        final ImageView iv_clear = view.findViewById(R.id.iv_clear);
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
                // For example, after a picked name fills the field the icon becomes the close
                // image, and after clearing to length 0 it returns to the search image.
                if (s.length() > 0) {
                    iv_clear.setImageResource(R.drawable.close);
                } else {
                    iv_clear.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        });

        return view;
    }

    /**
     * Creates a non-cancelable loader bound to the current context; it is shown and dismissed only
     * through the two null-guarded helpers below.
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

    /**
     * Safe to call several times; the filter callbacks call it more than once on some paths.
     */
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
     * Runs after onCreateView, so the views are already bound; this completes the setup that the
     * dialog, the search and the list depend on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is built once per view and reused by openSearchDialog, which looks up its
        // inner views on every open; getContext() must be non-null at this point.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // If no token was stored, this is null and the keyword search sends null as the token.
        SharedPreferences prefs = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = prefs.getString("TOKEN", null);
        api = RetrofitClient.getmInstance().getApi();
        if (walletRequestAllList != null) {
            walletRequestAllList.clear();
        }
        recyclerViewList = view.findViewById(R.id.recyclerView);
        // The list has a layout manager but no adapter until the first successful filter response.
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Needs et_search_user_dealer, which onCreateView has already bound.
        setSearchUserVisbility();
    }

    /**
     * Runs the keyword search for the dialog. Each successful response replaces userList and makes
     * a new adapter; an empty result hides the list. An error status (such as 401) has no body and
     * changes nothing. Nothing is shown when context is null.
     */
    public void loadSearchData(String keyword, final RecyclerView recyclerview) {
        Log.d("WalletHistoryFragment", "User loadSearchData: " + keyword);
        Keyword k = new Keyword();
        k.setKeyword(keyword);
        Call<SearchAllModel> call = getAllSearch(retrivedToken, k);
        call.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Log.e("loadSearchData   :  ", response.body().toString());
                // The list from the response body replaces userList, and a new adapter is built
                // instead of notifying the old one.
                userList = response.body().getData();

                // Uses the context field captured in setProgress, not a fresh getContext().
                if (context != null) {
                    if (!userList.isEmpty()) {
                        userListadapter = new UsersFilterAdpter(context, userList);
                        recyclerview.setAdapter(userListadapter);
                        recyclerview.setVisibility(View.VISIBLE);

                    } else {
                        recyclerview.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<SearchAllModel> call, Throwable t) {
                // A network failure is only logged, so the dialog keeps showing whatever results
                // it had.
                t.printStackTrace();
            }
        });
    }


    /**
     * api is assigned in onViewCreated, before the user field can be clicked to open the dialog.
     */
    private Call<SearchAllModel> getAllSearch(String token, Keyword keyword) {
        return api.getAllSearch(token, keyword);
    }

    /**
     * "user" accounts filter by their own profile id in onClick, so the user field is hidden for
     * them; "dealer" keeps it with a "Users" hint; any other type leaves it as laid out.
     */
    private void setSearchUserVisbility() {
        String user_type = SharedPrefManager.getInstance(getActivity())
                .getUser().getUser_type();
        if (user_type != null && user_type.equals("user")) {
            if (et_search_user_dealer != null) {
                et_search_user_dealer.setVisibility(View.GONE);
            }
        } else if (user_type != null && !user_type.isEmpty() && user_type.equals("dealer")) {
            if (et_search_user_dealer != null) {
                et_search_user_dealer.setHint("Users");
            }
        }
    }

    /**
     * The lifecycle overrides only log and then defer to Fragment.
     */
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of New User Fragment Request");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "onPause New User Fragment Request");
        super.onPause();
    }

    /**
     * yyyy-MM-dd strings sent to the API. They are set only in the date pickers' callbacks;
     * emptyFilterValue clears the visible fields but not these.
     */
    String startDate1 = "";
    String endDate1 = "";

    /**
     * Dispatches by comparing the clicked view with each bound field, so one click matches at most
     * one branch.
     */
    @Override
    public void onClick(View view) {
        // Opens a picker at today's date and records the chosen start date in both display and API
        // formats.
        if (view == et_start_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based: index 0 gives "01", 8 gives "09", 9 gives
                    // "10", 11 gives "12". The month == 9 branch and the final else build the same
                    // string.
                    String add_month = "0";
                    if (month == 9) {
                        add_month = String.valueOf(month + 1);
                    } else if (month <= 8) {
                        add_month = "0" + (month + 1);
                    } else {
                        add_month = String.valueOf(month + 1);
                    }

                    String add_date = "";
                    // Pads one-digit days, so day 5 becomes "05" and day 12 stays "12".
                    if (day < 10) {
                        add_date = "0" + day;
                    } else {
                        add_date = String.valueOf(day);
                    }
                    // For day 5 of month index 2 in year Y, the field shows "05-03-Y" and
                    // startDate1 becomes "Y-03-05".
                    et_start_date.setText(add_date + "-" + add_month + "-" + year);


                    startDate1 = year + "-" + add_month + "-" + add_date;
                }
            }, mYear, mMonth, mDay);
            // Dates after now cannot be picked. Nothing ties the end date to the start date, so an
            // end before the start is accepted.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
        // Mirrors the start-date picker. The end date is optional: endDate1 may stay empty and is
        // still passed to the request.
        if (view == et_end_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String add_month = "0";
                    if (month == 9) {
                        add_month = String.valueOf(month + 1);
                    } else if (month <= 8) {
                        add_month = "0" + (month + 1);
                    } else {
                        add_month = String.valueOf(month + 1);
                    }

                    String add_date = "";
                    if (day < 10) {
                        add_date = "0" + day;
                    } else {
                        add_date = String.valueOf(day);
                    }
                    et_end_date.setText(add_date + "-" + add_month + "-" + year);


                    endDate1 = year + "-" + add_month + "-" + add_date;
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
        // Toggles between the filter panel and the list. Opening the panel first clears the three
        // text fields; if neither view is visible, nothing happens.
        if (view == ivfilter) {
            if (llFilter.getVisibility() == View.VISIBLE) {
                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
            } else if (llList.getVisibility() == View.VISIBLE) {
                emptyFilterValue();
                llList.setVisibility(View.GONE);
                llFilter.setVisibility(View.VISIBLE);
            }
        }
        // The stored account type picks where the user id comes from: the profile for "user",
        // GlobalApplication for every other type.
        if (view == btnApply) {
            String user_type = SharedPrefManager.getInstance(getActivity())
                    .getUser().getUser_type();
            // "user" accounts need only a start date; their own profile id is always the filter
            // target.
            if (user_type != null && user_type.equals("user")) {
                String userId =
                        SharedPrefManager.getInstance(getActivity()).getUser().get_id();
                String startDate = startDate1;
                String endDate = endDate1;
                // With a non-empty id, an empty start date shows a toast. If the id is null or
                // empty, both checks fail and Apply does nothing.
                if (context != null && userId != null && !userId.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else {
                    if (userId != null && !userId.isEmpty() && startDate != null && !startDate.isEmpty()) {
                        llFilter.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                        getWalletRequestAllFIlter(userId, startDate, endDate);
                    }

                }
            } else {
                // Traced cases: a null id shows "No user in record."; an empty id asks for a user;
                // a non-empty id with an empty start date asks for the date; a non-empty id with a
                // start date hides the panel and runs the filter.
                String userId =
                        GlobalApplication.getUserId_2();
                String startDate = startDate1;
                String endDate = endDate1;
                if (context != null && userId != null && userId.isEmpty()) {
                    Toast.makeText(context, "please select the user.", Toast.LENGTH_SHORT).show();
                } else if (context != null && userId != null && !userId.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else {
                    if (userId != null && !userId.isEmpty() && startDate != null && !startDate.isEmpty()) {
                        llFilter.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                        getWalletRequestAllFIlter(userId, startDate, endDate);
                    } else if (userId == null) {
                        if (context != null) {
                            Toast.makeText(context, "No user in record.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        }
        if (view == et_search_user_dealer) {
            openSearchDialog();
        }
    }

    /**
     * Built in onViewCreated; et_search_user_dealer is bound in onCreateView even though it is
     * declared here.
     */
    Dialog dialog;
    EditText et_search_user_dealer;

    /**
     * Each open clears the search text and replaces userList with an empty list behind a new
     * adapter, so earlier results are not shown before new typing.
     */
    private void openSearchDialog() {
        EditText et_search = dialog.findViewById(R.id.et_search_user_or_dealer);
        et_search.setText("");
        final RecyclerView recyclerview = dialog.findViewById(R.id.recyclerview);
        userList = new ArrayList<>();
        userList.clear();
        // The adapter gets the context field, which setProgress set when the view was created.
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerview.setAdapter(userListadapter);

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change that leaves non-empty text starts a new request; clearing the text
                // to empty leaves the last results on screen.
                if (s.length() > 0) {
                    loadSearchData(s.toString(), recyclerview);
                }
            }
        });
        showDialog();
    }

    /**
     * The isShowing guards make repeated show or dismiss calls harmless.
     */
    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Keeps the picked user's name locally and in GlobalApplication; Apply and setUserAndDate then
     * read the GlobalApplication values, and the filter response clears them.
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
     * Clears the fields only when all three are bound. The date strings and the GlobalApplication
     * values are not reset here.
     */
    private void emptyFilterValue() {
        if (et_search_user_dealer != null && et_start_date != null && et_end_date != null) {
            et_search_user_dealer.setText("");
            et_start_date.setText("");
            et_end_date.setText("");
        }
    }

    /**
     * Updates the header from the current field text before the request is made, shows the loader,
     * and reads the token fresh from preferences. A missing context or token dismisses the loader
     * and shows the generic error string.
     */
    private void getWalletRequestAllFIlter(String userId, String sDate, String eDate) {
        setUserAndDate();
        showProgreeLoader();
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
            String retrivedToken = prefs.getString("TOKEN", null);
            if (retrivedToken != null && !retrivedToken.isEmpty()) {
                Call<GetWalletRequestAllCallback> call = RetrofitClient.getmInstance().getApi().getWalletRequestAllFilter
                        (retrivedToken, userId, sDate, eDate);
                call.enqueue(new Callback<GetWalletRequestAllCallback>() {
                    @Override
                    public void onResponse(Call<GetWalletRequestAllCallback> call, Response<GetWalletRequestAllCallback>
                            response) {
                        // Any HTTP response, success or error, clears the four stored selection
                        // values before it is inspected, so a non-"user" account must pick a user
                        // again before the next Apply; onFailure leaves them unchanged.
                        GlobalApplication.setUserId("");
                        GlobalApplication.setUserName("");
                        GlobalApplication.setUserType("");
                        GlobalApplication.setMobileNoFiltered("");
                        dismissProgreeLoader();
                        GetWalletRequestAllCallback walletRequestCallback = response.body();
                        // The success path needs code 200 and a body. A false status shows the
                        // server's message instead of touching the list.
                        if (walletRequestCallback != null && response.body() != null && response.code() == 200) {
                            boolean status = walletRequestCallback.getStatus();
                            if (status) {
                                List<WalletRequestDataPojo> data = response.body().getData();
                                // A null or empty data list hides the list and shows the no-record
                                // text; a non-empty one replaces walletRequestAllList and gets a
                                // new adapter.
                                if (data == null || data.size() <= 0) {
                                    recyclerViewList.setVisibility(View.GONE);
                                    tv_no_record_found.setVisibility(View.VISIBLE);
                                } else {
                                    walletRequestAllList = data;
                                    adapter = new WalletRequestAllAdapter(getActivity(), walletRequestAllList);
                                    recyclerViewList.setAdapter(adapter);
                                    recyclerViewList.setVisibility(View.VISIBLE);
                                    tv_no_record_found.setVisibility(View.GONE);
                                }
                            } else {
                                dismissProgreeLoader();
                                if (getContext() != null && walletRequestCallback.getMessage() != null &&
                                        !walletRequestCallback.getMessage().isEmpty()) {
                                    Toast.makeText(getContext(), walletRequestCallback.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (response.errorBody() != null && response.code() == 500) {
                            // For code 500, the error body is parsed as the same callback type
                            // only to read its message; a failed read or a parse error just
                            // dismisses the loader.
                            GetWalletRequestAllCallback errorCallback = null;
                            JsonParser parser = new JsonParser();
                            JsonElement mJson = null;
                            try {
                                dismissProgreeLoader();
                                mJson = parser.parse(response.errorBody().string());
                                Gson gson = new Gson();
                                errorCallback = gson.fromJson(mJson, GetWalletRequestAllCallback.class);
                                // An empty body parses to null, and a non-JSON one throws.
                                String message = errorCallback == null ? null : errorCallback.getMessage();
                                if (getContext() != null && message != null && !message.isEmpty()) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException | JsonParseException e) {
                                dismissProgreeLoader();
                            }
                        } else if (response.errorBody() != null && response.code() == 401) {
                            // For code 401, the error body is parsed as LoginResponse to read its
                            // message; nothing else changes here.
                            LoginResponse loginResponse = null;
                            JsonParser parser = new JsonParser();
                            JsonElement mJson = null;
                            try {
                                dismissProgreeLoader();
                                mJson = parser.parse(response.errorBody().string());
                                Gson gson = new Gson();
                                loginResponse = gson.fromJson(mJson, LoginResponse.class);
                                String message = loginResponse == null ? null : loginResponse.getMessage();
                                if (getContext() != null && message != null && !message.isEmpty()) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException | JsonParseException e) {
                                dismissProgreeLoader();
                            }
                        } else {
                            // Any other outcome, such as a 200 with no body or a 404, ends with a
                            // generic toast.
                            dismissProgreeLoader();
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Transport failures dismiss the loader and show a plain error toast; the list
                    // keeps its previous content.
                    @Override
                    public void onFailure(Call<GetWalletRequestAllCallback> call, Throwable t) {
                        dismissProgreeLoader();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                dismissProgreeLoader();
                if (getContext() != null) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            dismissProgreeLoader();
            if (getContext() != null) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the summary header. Each date field in dd-MM-yyyy is shown as "MMM dd,yyyy", and an
     * empty field leaves the previous header text as it was.
     */
    private void setUserAndDate() {
        try {
            if (et_start_date != null) {
                if (et_start_date.getText() != null) {
                    if (!et_start_date.getText().toString().isEmpty()) {
                        String sDate = et_start_date.getText().toString();
                        // For example, "05-03-Y" becomes "Mar 05,Y", with the month name from the
                        // default locale; unparseable text yields "" and blanks the header date.
                        String sD = convertDate(sDate);
                        if (sD != null && !sD.isEmpty()) {
                            tv_start_date.setText(sD);
                        } else {
                            tv_start_date.setText("");
                        }
                    }
                }
            }
            if (et_end_date != null) {
                if (et_end_date.getText() != null) {
                    if (!et_end_date.getText().toString().isEmpty()) {
                        String eDate = et_end_date.getText().toString();
                        String eD = convertDate(eDate);
                        if (eD != null && !eD.isEmpty()) {
                            tv_end_date.setText(eD);
                        } else {
                            tv_end_date.setText("");
                        }

                    }
                }
            }

            // Any NullPointerException raised in this method is swallowed, so the header can end
            // up only partly updated.
            String user_type = SharedPrefManager.getInstance(getActivity())
                    .getUser().getUser_type();
            // "user" accounts show their own profile name, mobile and type; other types show the
            // stored pick with the name uppercased, and any empty stored value leaves the previous
            // text.
            if (user_type != null && !user_type.isEmpty() && user_type.equals("user")) {
                String name = SharedPrefManager.getInstance(getActivity()).getUser().getName();
                String mobile = SharedPrefManager.getInstance(getActivity()).getUser().getMobile();
                if (tv_user != null) {
                    tv_user.setText(name);
                }
                if (tv_user_mobile != null) {
                    tv_user_mobile.setText(mobile);
                }
                if (tv_user_type != null) {
                    tv_user_type.setText("(" + user_type + ")");
                }
            } else {
                if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty()) {
                    tv_user.setText((GlobalApplication.getUserName().toUpperCase()));
                }
                if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty()) {
                    tv_user_type.setText("(" + GlobalApplication.getUserType() + ")");
                }
                if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty()) {
                    tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
                }
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * Parses dd-MM-yyyy and formats it as "MMM dd,yyyy". SimpleDateFormat is lenient by default,
     * so "32-01-Y" rolls over to Feb 01. If parsing fails, converted stays null, format throws,
     * and the outer catch returns "".
     */
    public String convertDate(String date) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
            Date converted = null;
            try {
                converted = format1.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }


            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
            return sdf.format(converted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
