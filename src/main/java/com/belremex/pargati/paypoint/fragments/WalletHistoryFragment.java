/*
 * Shows a filtered wallet history: the user picks a start date, an optional end date and, unless
 * the logged-in account type is "user", a target account from a search dialog, and Apply sends
 * these to the wallet-history filter endpoint and fills the list. onCreateView binds views and
 * listeners, onViewCreated builds the dialog, reads the saved token and creates the Api, and
 * onClick dispatches on the tapped view. The picked account travels through GlobalApplication
 * statics, set by onSetData or setUserNameId, read on Apply and by setUserAndDate, and cleared
 * when the history response arrives. Each date is kept as dd-MM-yyyy field text for display and as
 * a yyyy-MM-dd string for the request.
 */
package com.belremex.pargati.paypoint.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.activities.DashboardActivity;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.adapters.WalletHistoryAdapter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetWalletHistoryCallback;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.Commn;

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
 * One onClick serves the date fields, the filter icon, Apply and the account search field, and the
 * adapter callback interface hands a picked SearchAllData to onSetData.
 */
public class WalletHistoryFragment extends Fragment implements View.OnClickListener, UsersFilterAdpter.AdapterCallBack {
    private ImageView ivBack,
            ivAddUsers;
    private TextView tvAdd;
    private RelativeLayout rlAddUser, llFilter;
    private RecyclerView recyclerViewList;

    private LinearLayout llList;

    private TextView tv_newuserrequest_count;
    private TextView tv_no_record_found;

    private TextView tvTitle, tv_start_date, tv_end_date, tv_user_mobile, tv_user_type, tv_user;

    private ImageView ivfilter;
    private EditText et_start_date, et_end_date;
    private Button btnApply;
    /**
     * Hold today's date, refreshed each time a date picker opens and used as that picker's initial
     * selection.
     */
    private int mYear, mMonth, mDay;

    List<User> newUserList = new ArrayList<>();
    List<DatumPojo> walletHistoryData = new ArrayList<>();

    ProgressDialog progress;
    /**
     * Fragment.getContext() returns null before the fragment is attached, so this starts null;
     * setProgress reassigns it in onCreateView, and later code null-checks it before building
     * adapters or toasts.
     */
    private Context context = getContext();
    /**
     * Read from the "MY_APP" preferences in onViewCreated and passed as-is to the search call; it
     * stays null if no token was ever saved.
     */
    String retrivedToken = "";
    private UsersFilterAdpter userListadapter;
    /**
     * Replaced with a fresh empty list whenever the search dialog opens and with the server's list
     * on each successful search response.
     */
    private ArrayList<SearchAllData> userList = new ArrayList<>();


    private WalletHistoryAdapter adapter;

    private EditText  edt_search;
    Dialog dialog;
    EditText et_search_user_dealer;
    private String userName = "";
    private String userID = "";
    private String userType = "";
    Api api;
    /**
     * Request-format dates (yyyy-MM-dd), empty until a picker sets them; Apply needs a start date
     * but sends the end date even when empty. emptyFilterValue clears only the text fields, so
     * these keep the last picked values.
     */
    String startDate1 = "";
    String endDate1 = "";


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wallet_history_all, container, false);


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

        // The layout's add-user controls are hidden and the filter icon shown, so the header only
        // offers filtering here.
        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);
        ivfilter.setVisibility(View.VISIBLE);
        tvTitle.setText("Wallet History");

        // Run here because the fragment is attached by now, so getContext() is non-null; this is
        // also where the context field gets its value.
        setProgress();

        ivBack = view.findViewById(R.id.ivBack);
        // The cast requires the host activity to be DashboardActivity; any other host throws
        // ClassCastException on back.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DashboardActivity) getActivity()).setHomeScreen();
            }
        });

        ivfilter.setOnClickListener(this);
        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        et_search_user_dealer.setOnClickListener(this);

        // iv_clear serves as both a clear button and a search icon: clicking always empties the
        // field, while the watcher below only swaps its image.
        ImageView iv_clear = view.findViewById(R.id.iv_clear);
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
            public void afterTextChanged(Editable editable) {
                // Typing any character shows the close icon; deleting the last one brings back the
                // search icon.
                if (editable.length() > 0) {
                    iv_clear.setImageResource(R.drawable.close);
                } else {
                    iv_clear.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        });
        return view;
    }

    /**
     * Builds a non-cancelable progress dialog; with no context progress stays null and the show
     * and dismiss helpers below do nothing.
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


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search dialog is built once per view and reused by every openSearchDialog call; its
        // layout holds the edt_search field and the recyclerview list looked up there.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        retrivedToken = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
                .getString("TOKEN", null);
        api = RetrofitClient.getmInstance().getApi();

        // Drops entries from an earlier view; the list gets an adapter only once filter results
        // arrive.
        if(walletHistoryData!=null){
            walletHistoryData.clear();
        }
        recyclerViewList = view.findViewById(R.id.recyclerView);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));

        setSearchUserVisbility();
    }

    /**
     * A "user" account filters only its own history, so the account search is hidden; a "dealer"
     * sees the hint "Users"; any other type keeps the field as laid out.
     */
    private void setSearchUserVisbility(){
        // Assumes the stored profile exists, since getUser() is dereferenced without a check.
        String user_type = SharedPrefManager.getInstance(getActivity()).getUser().getUser_type();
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
     * Each call sends the keyword on its own, and whichever successful response arrives sets
     * userList; an error status (such as 401) has no body and leaves the list as it is. The
     * result is shown only while the context field is non-null, and the list is hidden when
     * nothing matches.
     */
    public void loadSearchData(String keyword, final RecyclerView recyclerView) {
        Log.d("WalletHistoryFragment", "User loadSearchData: " + keyword);
        Keyword keyObject = new Keyword();
        keyObject.setKeyword(keyword);

        Call<SearchAllModel> responseBodyCall = getAllSearch(retrivedToken, keyObject);
        responseBodyCall.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Log.e(WalletHistoryFragment.class.getSimpleName(), "             loadSearchData   :  " + response.body().toString());
                userList = response.body().getData();

                if (context != null) {
                    if (!userList.isEmpty()) {
                        // A new adapter is built for every response instead of updating the one
                        // installed by openSearchDialog.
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
     * api is assigned in onViewCreated, so this must not run before the view is created.
     */
    private Call<SearchAllModel> getAllSearch(String token, Keyword word) {

        return api.getAllSearch(token, word);
    }

    @Override
    public void onResume() {

        Log.e("DEBUG", "onResume of New User Fragment Request");
        super.onResume();
    }


    /**
     * Parses dd-MM-yyyy and formats as "MMM dd,yyyy" in the default locale, e.g. 05-03 plus a year
     * becomes "Mar 05," then the year with no space. If parsing fails, date stays null,
     * format(null) throws, the outer catch takes it and "" is returned.
     */
    public String convertDate(String old_date) {
        String new_date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = simpleDateFormat.parse(old_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new_date = new SimpleDateFormat("MMM dd,yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new_date;
    }

    @Override
    public void onPause() {

        Log.e("DEBUG", "onPause New User Fragment Request");
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        if (v == et_start_date) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today, and setMaxDate below blocks picking any future day.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String dayFormat = "";
                            String monthFormat = "";
                            // monthOfYear is zero-based: values 0 to 8 become "01" to "09" with a
                            // leading zero, and 9 to 11 become "10" to "12". Days below 10 are
                            // padded the same way, e.g. 7 gives "07".
                            if (monthOfYear == 9) {
                                monthFormat = String.valueOf((monthOfYear + 1));
                            } else if (monthOfYear <= 8) {
                                monthFormat = "0" + (monthOfYear + 1);
                            } else {
                                monthFormat = String.valueOf((monthOfYear + 1));
                            }
                            if (dayOfMonth < 10) {
                                dayFormat = "0" + String.valueOf(dayOfMonth);
                            } else {
                                dayFormat = String.valueOf(dayOfMonth);
                            }

                            // The field text is what convertDate parses later, while startDate1 is
                            // what the request sends; day 7 with monthOfYear 2 gives "07-03-" plus
                            // the year and the year plus "-03-07".
                            et_start_date.setText(dayFormat + "-" + monthFormat + "-" + year);
                            startDate1 = year + "-" + monthFormat+ "-" + dayFormat;
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }

        // The end date picker mirrors the start one; nothing here checks that the end is on or
        // after the start.
        if (v == et_end_date) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String monthFormat, dayFormat;
                            if (monthOfYear == 9) {
                                monthFormat = String.valueOf((monthOfYear + 1));
                            } else if (monthOfYear <= 8) {
                                monthFormat = "0" + (monthOfYear + 1);
                            } else {
                                monthFormat = String.valueOf((monthOfYear + 1));
                            }
                            if (dayOfMonth < 10) {
                                dayFormat = "0" + String.valueOf(dayOfMonth);
                            } else {
                                dayFormat = String.valueOf(dayOfMonth);
                            }
                            et_end_date.setText(dayFormat + "-" + monthFormat + "-" + year);
                            endDate1 = year + "-" + monthFormat + "-" + dayFormat;
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }


        // Toggles between the filter panel and the list; opening the filter clears its fields
        // first, and if neither panel is visible nothing changes.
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
        if (v == btnApply) {
            String user_type = SharedPrefManager.getInstance(getActivity()).getUser().getUser_type();
            // A "user" account always filters its own id from the stored profile, never the
            // GlobalApplication selection.
            if (user_type != null && user_type.equals("user")) {
                String userId = SharedPrefManager.getInstance(getActivity()).getUser().get_id();
                String startDate = startDate1;
                String endDate = endDate1;
                // The toast appears only when a context exists and the own id is present but no
                // start date was picked; any other missing value falls to the next check, which
                // returns silently.
                if (this.context!=null && userId!=null && !userId.isEmpty() && startDate!=null && startDate.isEmpty()){
                    Toast.makeText(this.context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(userId==null || userId.isEmpty() || startDate==null || startDate.isEmpty()){
                   return;
                }
                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                getWalletHostoryUsingFilter(userId, startDate, endDate);

            } else {
                // Other account types need an account picked through the search dialog.
                String userId = GlobalApplication.getUserId_2();
                String startDate = startDate1;
                String endDate = endDate1;
                // The checks run in order: an empty id asks for a user, then an empty start date
                // asks for a date, then a null id reports "No user in record."; each failing check
                // returns before any request, without a toast if context is null.
                if (this.context!=null && userId!=null && userId.isEmpty()){
                    Toast.makeText(this.context, "please select the user.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.context!=null && userId!=null && !userId.isEmpty() && startDate!=null && startDate.isEmpty()){
                    Toast.makeText(this.context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(userId==null || userId.isEmpty() || startDate==null || startDate.isEmpty()){
                     if(userId==null){
                         if(this.context!=null) {
                             Toast.makeText(this.context, "No user in record.", Toast.LENGTH_SHORT).show();
                             return;
                         }
                     }
                    return;
                }
                // The list panel is shown before the call so its progress and results appear in
                // place of the filter form.
                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                getWalletHostoryUsingFilter(userId, startDate, endDate);
            }
        }

        if (v == et_search_user_dealer) {
            openSearchDialog();
        }

    }

    /**
     * Resets the reused dialog: the search text is emptied and an empty adapter is installed so
     * results from an earlier search are not shown.
     */
    private void openSearchDialog() {
        EditText text = dialog.findViewById(R.id.edt_search);
        // This fires afterTextChanged with length 0, which the watchers skip, so clearing sends no
        // search.
        text.setText("");
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        userList = new ArrayList<>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerView.setAdapter(userListadapter);

        ImageView ivBack = dialog.findViewById(2131296839);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every non-empty edit sends its own request, so typing "abc" sends "a", "ab" and
                // "abc"; emptying the field sends nothing and leaves the last results shown.
                if (editable.length() > 0) {
                    loadSearchData(editable.toString(), recyclerView);
                }
            }
        });
        showDialog();
    }

    /**
     * Both helpers check the showing state, so repeated calls do nothing.
     */
    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onSetData(SearchAllData searchAllData) {
        userName = searchAllData.getName();
        userID = searchAllData.getId();
        et_search_user_dealer.setText(userName);
        GlobalApplication.setUserId(userID);
        GlobalApplication.setUserName(userName);
        GlobalApplication.setUserType(searchAllData.getUserType());
        GlobalApplication.setMobileNoFiltered(searchAllData.getMobile());
        closeDialog();
    }


    /**
     * Clears only when all three fields exist, and only their text; the date strings and the
     * GlobalApplication selection are left unchanged.
     */
    private void emptyFilterValue() {
        if (this.et_search_user_dealer != null && this.et_start_date != null && this.et_end_date != null) {
            this.et_search_user_dealer.setText("");
            this.et_start_date.setText("");
            this.et_end_date.setText("");
        }
    }

    /**
     * Fills the summary labels, shows the loader and sends the filter request; the token is read
     * fresh from preferences into a local that shadows the field. A missing context or a null or
     * empty token gives the something_wrong toast and no request.
     */
    private void getWalletHostoryUsingFilter(String userId, String startDate, String endDate) {
        setUserAndDate();
        if (getContext() != null) {
            showProgreeLoader();
            String retrivedToken = getContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
                    .getString("TOKEN", null);
            if (retrivedToken!=null && !retrivedToken.isEmpty()) {
                RetrofitClient.getmInstance().getApi().getWalletHistoryUsingFilter(retrivedToken, userId, startDate, endDate)
                        .enqueue(new Callback<GetWalletHistoryCallback>() {
                            @Override
                            public void onResponse(Call<GetWalletHistoryCallback> call, Response<GetWalletHistoryCallback> response) {
                                // Any response, successful or not, clears the selected account
                                // before its status is checked, so a new pick is needed for the
                                // next non-"user" Apply; onFailure does not clear it.
                                GlobalApplication.setUserId("");
                                GlobalApplication.setUserName("");
                                GlobalApplication.setUserType("");
                                GlobalApplication.setMobileNoFiltered("");
                                if (response != null && response.isSuccessful()) {
                                    // Only a 200 status with a body is read.
                                    if (response.code() == 200) {
                                        if (response.body() != null) {
                                            Log.e(WalletHistoryFragment.class.getSimpleName(), Commn.getObjectResponse(response.body()));

                                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {

                                                String messageResponse = response.body().getMessage();
                                                // Only the message "success" fills the list; any
                                                // other non-empty message gives the something_wrong
                                                // toast.
                                                if (messageResponse != null && !messageResponse.isEmpty() && messageResponse.equals("success")) {
                                                    dismissProgreeLoader();
                                                    // Clears the input fields once results are in; the
                                                    // summary labels were already set by setUserAndDate
                                                    // before the call.
                                                    emptyFilterValue();
                                                    // The server list replaces walletHistoryData and a
                                                    // new adapter is built for each result.
                                                    walletHistoryData = response.body().getData();
                                                    if (walletHistoryData != null && walletHistoryData.size() > 0) {
                                                        adapter = new WalletHistoryAdapter(getActivity(), walletHistoryData);
                                                        recyclerViewList.setAdapter(adapter);
                                                        // An earlier empty result may have hidden the list
                                                        recyclerViewList.setVisibility(View.VISIBLE);
                                                        tv_no_record_found.setVisibility(View.GONE);
                                                    } else {
                                                        // A null or empty list hides the list and shows the
                                                        // no-record text.
                                                        recyclerViewList.setVisibility(View.GONE);
                                                        tv_no_record_found.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    dismissProgreeLoader();
                                                    if (getContext() != null) {
                                                        Toast.makeText(context,
                                                                getResources().getString(R.string.something_wrong),
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            } else {
                                                dismissProgreeLoader();
                                                // After the screen is left the fragment has no
                                                // context, and no toast is shown.
                                                if (getContext() != null) {
                                                    Toast.makeText(context,
                                                            getResources().getString(R.string.something_wrong),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }

                                        }

                                    } else if (response.code() == 500) {
                                        if (response.errorBody() != null) {
                                            String messageResponse = response.body().getMessage();
                                            dismissProgreeLoader();
                                            if (context!=null && messageResponse!=null && !messageResponse.isEmpty()){
                                                Toast.makeText(context, messageResponse, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                } else {
                                    // A status outside 2xx gives a generic toast.
                                    dismissProgreeLoader();
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "Something went wrong. ", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<GetWalletHistoryCallback> call, Throwable t) {
                                // Network or conversion failures dismiss the loader and show
                                // "Error"; the picked account stays set, so Apply can be retried.
                                dismissProgreeLoader();
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            } else {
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
     * Fills the summary labels before the request: each non-empty date field is converted with
     * convertDate, and a failed conversion blanks its label, while an empty field leaves the label
     * as it was. Labels for other account types come from GlobalApplication and change only when a
     * value is non-empty, so earlier values can remain. A NullPointerException from a missing view
     * or profile is swallowed so the request still goes ahead.
     */
    private void setUserAndDate() {
        try {
            if (this.et_start_date != null && this.et_start_date.getText() != null && !this.et_start_date.getText().toString().isEmpty()) {
                String dateInserted = convertDate(this.et_start_date.getText().toString());
                if (dateInserted != null && !dateInserted.isEmpty()) {
                    tv_start_date.setText(dateInserted);
                } else {
                    tv_start_date.setText("");
                }
            }

            if (this.et_end_date != null && this.et_end_date.getText() != null && !this.et_end_date.getText().toString().isEmpty()) {
                String dateInserted = convertDate(this.et_end_date.getText().toString());
                if (dateInserted != null && !dateInserted.isEmpty()) {
                    tv_end_date.setText(dateInserted);
                } else {
                    tv_end_date.setText("");
                }
            }

            String user_type = SharedPrefManager.getInstance(getActivity()).getUser().getUser_type();
            // A "user" account shows its own stored name, mobile and type.
            if (user_type != null && !user_type.isEmpty() && user_type.equals("user")) {
                String user_name = SharedPrefManager.getInstance(getActivity()).getUser().getName();
                String mobile = SharedPrefManager.getInstance(getActivity()).getUser().getMobile();
                if (tv_user != null) {
                    tv_user.setText(user_name);
                }
                if (tv_user_mobile != null) {
                    tv_user_mobile.setText(mobile);
                }
                if (tv_user_type != null) {
                    tv_user_type.setText("(" + user_type + ")");
                }
            } else {
                if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty()) {
                    // The picked account's name is shown upper-cased.
                    this.tv_user.setText(GlobalApplication.getUserName().toUpperCase());
                }
                if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty()) {
                    this.tv_user_type.setText("(" + GlobalApplication.getUserType() + ")");
                }

                if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty()) {
                    this.tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
                }
            }

        } catch (NullPointerException n) {
        }

    }

    /**
     * Sets the picked account from a map of id to name; each entry overwrites the fields and the
     * GlobalApplication statics, so the last entry iterated wins. The given type and mobile number
     * go to every entry, the name goes into editText, and the given list is hidden after the pick.
     */
    public void setUserNameId(Map<String, String> value, EditText editText, RecyclerView recyclerView, TextView textView_status, TextView textView_type, TextView textView_mobile_top, TextView textView_mobile, String userType, String mobileno) {
        if (value != null) {
            for (Map.Entry<String, String> entry : value.entrySet()) {

                userID = entry.getKey();
                userName = entry.getValue();
                GlobalApplication.setUserId(userID);
                GlobalApplication.setUserName(userName);
                GlobalApplication.setUserType(userType);
                GlobalApplication.setMobileNoFiltered(mobileno);
                if (editText != null) {
                    editText.setText(userName);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }

            }
        }
    }

    public void onDetach() {
        super.onDetach();
    }

}
