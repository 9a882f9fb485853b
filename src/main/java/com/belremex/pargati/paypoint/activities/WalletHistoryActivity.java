/*
 * Shows the signed-in account's wallet history as a paged list, filtered by user and a date range.
 * The filter panel collects dates through two pickers into startDate1 and endDate1. Dealers also
 * choose a user through a search dialog, which queries the search API and reports the pick through
 * onSetData into GlobalApplication. Apply starts loadFirstPage, scrolling to the end of the list
 * runs loadNextPage, and a pull runs doRefresh. All three share currentPage, isLoading, isLastPage
 * and the static TOTAL_PAGES, and the scroll listener reads them to decide whether another page
 * may be requested.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.adapters.WalletHistoryAdapterNew;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.callback.GetWalletHistoryCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.paginationutils.PaginationScrollListener;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the paging callback handed to WalletHistoryAdapterNew at construction, the click
 * listener for every filter control, and the selection callback for the user search list.
 */
public class WalletHistoryActivity extends BaseActivity implements PagingAdapterCallback, View.OnClickListener, UsersFilterAdpter.AdapterCallBack {
    private static final String TAG = "OrdersActivity";
    private ImageView ivfilter, ivBack,ivAddUsers;
    /**
     * Built once in onCreate and reused by every openSearchDialog call, which looks its child
     * views up again each time.
     */
    Dialog dialog;
    private EditText et_end_date, et_start_date;
    EditText et_search_user_dealer;
    private RelativeLayout llFilter;
    private LinearLayout llList;
    LinearLayout _ll_edittext;
    private Button btnApply;
    private TextView tvTitle,tvAdd;
    private RecyclerView rv;
    private WalletHistoryAdapterNew mAdapter;
    /**
     * Reset to today each time either date picker opens, so a picker starts on the current date
     * rather than on the last pick.
     */
    private int mYear, mMonth, mDay;
    /**
     * Page size sent as the last argument of every history request.
     */
    private static int SIZE = 10;
    /**
     * Static, so its value is shared by every instance of this activity. loadFirstPage overwrites
     * it from the reported record count, and loadMoreItems, both footer checks and
     * getTotalPageCount read it.
     */
    private static int TOTAL_PAGES = 1;
    EditText edt_search;
    private String oldSearch = "";
    private Boolean isSearch=false;
    List<DatumPojo> walletHistoryData = new ArrayList<>();
    private RelativeLayout rlAddUser;

    private LinearLayoutManager layoutManager;
    /**
     * Holds this activity itself and is never reassigned in this class.
     */
    private Context context = WalletHistoryActivity.this;
    private ArrayList<SearchAllData> userList = new ArrayList<>();
    private UsersFilterAdpter userListadapter;
    /**
     * Filled by onSetData from the picked search result. The Apply handler declares its own local
     * userID, so this field is not the id it sends.
     */
    private String userName = "", userID = "", userType = "";
    /**
     * Request-format dates (year-month-day) written by the picker callbacks, empty until a date is
     * picked. Clearing the visible fields does not reset them, so refresh and later pages reuse
     * them.
     */
    private String startDate1 = "", endDate1 = "";
    List<WalletRequestDataPojo> walletRequestAllList = new ArrayList<>();
    /**
     * Paging state read by the scroll listener. isLoading marks a page request as pending,
     * isLastPage stops further paging, and currentPage is the last page asked for.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * A compile-time constant, so currentPage's initializer above can use it even though it is
     * declared later.
     */
    private static final int PAGE_START = 1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static scratch value for the page count computed in loadFirstPage, then copied into
     * TOTAL_PAGES.
     */
    private static int numberOfPages = 1;
    private TextView tv_user_type, tv_user,tv_no_record_found,tv_user_mobile;
    private TextView tv_end_date, tv_start_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wallet_history_all);
        Log.e("Wallet History : ", "Activity ");

        // Created here, before any click can reach openSearchDialog, which only fills it and shows
        // it.
        dialog = new Dialog(WalletHistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        rlAddUser = findViewById(R.id.rlAddUser);
        tvAdd = findViewById(R.id.tvAdd);
        // The auth token is read from the "MY_APP" preferences under "TOKEN". getString returns
        // null when the key is absent, which leaves retrivedToken null.
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = sharedPreferences.getString("TOKEN", null);

        tv_end_date = findViewById(R.id.tv_end_date);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_user = findViewById(R.id.tv_user);
        tv_user_type = findViewById(R.id.tv_user_type);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);

        _ll_edittext = findViewById(R.id._ll_edittext);
        tvTitle = findViewById(R.id.tvTitle);
        et_start_date = findViewById(R.id.et_start_date);
        et_end_date = findViewById(R.id.et_end_date);
        llFilter = findViewById(R.id.llFilter);
        llList = findViewById(R.id.llList);
        ivfilter = findViewById(R.id.ivfilter);
        edt_search = findViewById(R.id.edt_search);
        et_search_user_dealer = findViewById(R.id.et_search_user_dealer);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        btnApply = findViewById(R.id.btnApply);
        // The add controls are hidden and the filter icon is shown. Nothing in onCreate starts a
        // load, so the list fills only after Apply or a pull to refresh.
        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);
        ivfilter.setVisibility(View.VISIBLE);
        tvTitle.setText("Wallet History");

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivfilter.setOnClickListener(this);
        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        et_search_user_dealer.setOnClickListener(this);
        rv = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.main_swiperefresh);
        mAdapter = new WalletHistoryAdapterNew(this);
        rv = findViewById(R.id.recyclerView);
        rv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // The scroll listener is built on this vertical manager, and it is the manager finally
        // left on the list, so its position checks measure the list that is actually shown.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
        // The listener reads isLoading and isLastPage through the overrides below. loadMoreItems
        // advances currentPage before requesting it, so retryPageLoad later asks for that same
        // page.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // With TOTAL_PAGES 3 and currentPage 3, nothing is requested. isLoading is set
                // before the request is enqueued, so isLoading() reports true for as long as the
                // page is pending.
                if (currentPage < TOTAL_PAGES) {
                    isLoading = true;
                    currentPage += 1;
                    loadNextPage(currentPage);
                }
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // Every request below goes through this service. Loads start only from clicks, pulls or
        // scrolls, so the service is set before any of them can run.
        api = RetrofitClient.getmInstance().getApi();

        // A pull reloads page 1 with the stored user and the last picked dates.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    doRefresh();
                }
            });
        }

        if (walletRequestAllList != null) {
            walletRequestAllList.clear();
        }

        setSearchUserVisbility();
        // Tapping this icon only empties the picker field. The user chosen in onSetData stays
        // stored in GlobalApplication.
        ImageView ic_clear = findViewById(R.id.iv_clear);
        ic_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (s.length() > 0) {
                    ic_clear.setImageResource(R.drawable.close);
                } else {
                    ic_clear.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        });
    }

    /**
     * Asks the search API for users matching searchText, using the current token, and shows the
     * result in the dialog list passed as rv. Each call makes its own request, so when several are
     * in flight, the last response handled decides what the list shows. A failed call is only
     * logged and leaves the list as it was, and a response with no data is ignored.
     */
    public void loadSearchData(String searchText, RecyclerView rv) {
        Log.d("WalletHistoryFragment", "User loadSearchData: " + searchText);
        Keyword keyword = new Keyword();
        keyword.setKeyword(searchText);
        Call<SearchAllModel> call = getAllSearch(retrivedToken, keyword);
        call.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {

                if (response != null && response.body() != null && response.body().getData() != null) {
                    // userList is replaced, not appended to, and a fresh adapter is built around
                    // it for each non-empty result.
                    userList = response.body().getData();
                    if (context != null) {
                        // An empty result hides the list; a non-empty result shows it again.
                        if (!userList.isEmpty()) {
                            userListadapter = new UsersFilterAdpter(context, userList);
                            rv.setAdapter(userListadapter);
                            rv.setVisibility(View.VISIBLE);
                        } else {
                            rv.setVisibility(View.GONE);
                        }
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
     * Builds the search call from api, so it relies on onCreate having set api.
     */
    private Call<SearchAllModel> getAllSearch(String retrivedToken, Keyword keyword) {
        return api.getAllSearch(retrivedToken, keyword);
    }

    /**
     * Only the exact types "user" and "dealer" change the layout. A user cannot pick anyone else,
     * so the picker row is hidden; a dealer gets the row with a hint. Any other type, or null,
     * leaves the row as the layout declares it.
     */
    private void setSearchUserVisbility() {
        String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
        if (user_type != null && user_type.equals("user")) {
            Log.e("Here ", "user_type1");
            if (_ll_edittext != null) {
                Log.e("Here ", "user_type2");
                _ll_edittext.setVisibility(View.GONE);
            }
        } else if (user_type != null && !user_type.isEmpty() && user_type.equals("dealer")) {
            Log.e("Here ", "user_type3");
            if (_ll_edittext != null) {
                Log.e("Here ", "user_type4");
                _ll_edittext.setVisibility(View.VISIBLE);
                et_search_user_dealer.setHint("Users");
            }
        }
        Log.e("user_type : ", user_type + "  ");
    }

    /**
     * Closes the screen directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the "Activity" extra of the launching intent. The initial "" survives only when
     * there is no intent, because getStringExtra returns null for a missing extra.
     */
    private String getIntents() {
        String intentData = "";
        Intent intent = getIntent();
        if (intent != null) {
            intentData = intent.getStringExtra("Activity");
        }
        return intentData;
    }

    /**
     * Restarts the list from page 1, using the user id from GlobalApplication.getUserId_2() and
     * the last picked dates.
     */
    private void doRefresh() {
        isLastPage = false;
        isLoading = false;

        if (callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE).isExecuted()) {
            callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE).cancel();
        }
        // Clearing the adapter's list and notifying it empties the screen at once, before the new
        // request returns.
        if (mAdapter != null) {
            if (mAdapter.getOrderDetailList() != null) {
                mAdapter.getOrderDetailList().clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        loadFirstPage(GlobalApplication.getUserId_2(), startDate1, endDate1);
        // The pull indicator stops right after the request is enqueued, not when the request
        // completes.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads page 1 for the given user and dates, sets TOTAL_PAGES from the reported record count,
     * and then either fills the list or swaps it for the no-record text. Success needs HTTP 200, a
     * body and the message "success". Other outcomes either show the empty state (with a toast in
     * most cases) or, as described below, end with no rows and no message.
     */
    private void loadFirstPage(String userId, String startDate, String endDate) {
        // Every first-page load restarts at page 1, replaces the rows (a page left failed no
        // longer holds paging up) and rereads the token, so a token changed in preferences takes
        // effect here.
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        mAdapter.clear();
        SharedPreferences sharedPreferences = this.getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = sharedPreferences.getString("TOKEN", null);

        // Both callbacks call hideProgress first, so the progress shown here ends whatever the
        // result.
        showProgress();
        Call<GetWalletHistoryCallback> call = callRequest(retrivedToken, userId, startDate, endDate, currentPage, SIZE);
        call.enqueue(new Callback<GetWalletHistoryCallback>() {
            @Override
            public void onResponse(Call<GetWalletHistoryCallback> call, Response<GetWalletHistoryCallback> response) {
                hideProgress();
                // Must run before emptyFilterValue below. It copies the date fields into the
                // summary labels, and emptyFilterValue then blanks those fields.
                setUserAndDate();
                if (response != null && response.isSuccessful()) {

                    String message = "";
                    int totalRecords =0;
                    Log.e("loadFirstPage : ", new Gson().toJson(response.body()));
                    // A successful code other than 200, or a 200 with no body, matches neither
                    // branch, so the load ends with no rows and no message.
                    if (response.code() == 200 && response.body() != null) {
                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {

                            // A zero count leaves totalRecords at 0, which gives zero pages.
                            if (response.body().getTotalRecords() != 0) {
                                totalRecords = response.body().getTotalRecords();
                            }
                            // Ceiling division by the page size of 10, written as a literal that
                            // must match SIZE. For example, 23 records give 23 / 10 = 2 with
                            // remainder 3, so 3 pages; 20 records give exactly 2; 0 records give
                            // 0.
                            numberOfPages = totalRecords / 10;
                            if (totalRecords % 10 != 0) {
                                numberOfPages += 1;
                            }
                            TOTAL_PAGES = numberOfPages;
                            message = response.body().getMessage();
                            if (message != null && !message.isEmpty() && message.equals("success")) {
                                // The filter inputs are cleared only after the server accepts the
                                // request, so a failed load leaves the choices in place for
                                // another try.
                                emptyFilterValue();
                                walletHistoryData = response.body().getData();
                                if (walletHistoryData != null && walletHistoryData.size() > 0) {
                                    mAdapter.addAll(walletHistoryData);
                                    // The footer stays while pages remain; page TOTAL_PAGES is the
                                    // last one.
                                    if (currentPage < TOTAL_PAGES) {
                                        mAdapter.addLoadingFooter();
                                    } else {
                                        // Also reached when the server reports zero records but
                                        // still returns rows, because TOTAL_PAGES is then 0 and
                                        // page 1 is not below it.
                                        isLastPage = true;
                                    }
                                } else {
                                    // The empty state hides the whole swipe layout, so a pull
                                    // cannot reach it. The filter icon or Apply makes the layout
                                    // visible again.
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                    tv_no_record_found.setVisibility(View.VISIBLE);
                                }
                            } else {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                tv_no_record_found.setVisibility(View.VISIBLE);
                                Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            tv_no_record_found.setVisibility(View.VISIBLE);
                            if (context != null)
                                Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }

                    } else if (response.code() == 500 && response.errorBody() != null) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        if (response.body() != null && response.body().getMessage() != null) {
                            message = response.body().getMessage();
                        } else {
                            try {
                                if (response.errorBody() != null && response.errorBody().string() != null) {
                                    message = response.errorBody().string();
                                }
                            } catch (Exception e) {
                                if (e.getMessage() != null) {
                                    message = e.getMessage();

                                }
                                e.printStackTrace();
                            }
                        }

                        if (context != null && (message != null && !message.isEmpty())) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Any unsuccessful HTTP status lands here, with a fixed message.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no_record_found.setVisibility(View.VISIBLE);
                    if (context != null)
                        Toast.makeText(context, "Something went wrong. ", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetWalletHistoryCallback> call, Throwable t) {
                // A network or conversion failure shows the empty state without a toast; only the
                // stack trace is logged.
                hideProgress();
                swipeRefreshLayout.setVisibility(View.GONE);
                tv_no_record_found.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }
        });
    }

    /**
     * Fetches one more page, using the stored token, GlobalApplication.getUserId_2() and the
     * picked dates, and appends it below the existing rows. The parameter shadows the field of the
     * same name; callers pass the field's value, which loadMoreItems has already advanced.
     */
    private void loadNextPage(final int currentPage) {
        showProgress();
        Call<GetWalletHistoryCallback> call = callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE);
        call.enqueue(new Callback<GetWalletHistoryCallback>() {
            @Override
            public void onResponse(Call<GetWalletHistoryCallback> call, Response<GetWalletHistoryCallback> response) {
                hideProgress();
                setUserAndDate();
                // isLoading is cleared only on this path. After any other outcome, the listener
                // keeps seeing a load in progress until a retryPageLoad call succeeds.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    // The footer is removed before rows are appended and added back after them if
                    // pages remain, so it ends up after the new rows.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;
                    GetWalletHistoryCallback mNotificationCallback = response.body();
                    Gson gson = new Gson();
                    Log.e("loadNextPage : ", gson.toJson(mNotificationCallback));
                    if (response.body() != null && response.code() == 200) {
                        String message = response.body().getMessage();
                        if (message != null && !message.isEmpty() && message.equals("success")) {
                            // Blanks the filter fields again. setUserAndDate above has already
                            // skipped the empty date fields, so the summary keeps the first page's
                            // dates.
                            emptyFilterValue();
                            mAdapter.addAll(response.body().getData());
                            // The same footer rule as the first page is used.
                            if (currentPage < TOTAL_PAGES) {
                                mAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        } else {
                            // Any reply other than "success" leaves the footer removed and
                            // isLastPage unchanged, and only a toast is shown.
                            Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.errorBody() != null && response.code() == 500) {
                        JsonParser jsonParser = new JsonParser();
                        try {
                            GetWalletRequestAllCallback lrs = gson.fromJson(jsonParser.parse(response.errorBody().string()), GetWalletRequestAllCallback.class);
                            String message = lrs.getMessage();
                            if (message != null && !message.isEmpty()) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else if (response.errorBody() != null && response.code() == 401) {
                        JsonParser jsonParser = new JsonParser();
                        try {
                            LoginResponse lrs = gson.fromJson(jsonParser.parse(response.errorBody().string()), LoginResponse.class);
                            String message = lrs.getMessage();
                            if (context != null && message != null && !message.isEmpty()) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        if (context != null) {
                            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The page stays loading and its footer turns to the retry row.
                    mAdapter.showRetry(true, fetchErrorMessage(null));
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GetWalletHistoryCallback> call, Throwable t) {
                // isLoading stays true here as well, so paging waits for retryPageLoad to request
                // this page again.
                hideProgress();
                mAdapter.showRetry(true, fetchErrorMessage(t));
                t.printStackTrace();

            }
        });
    }

    /**
     * Retrofit service from RetrofitClient, set once in onCreate and used by every request in this
     * class.
     */
    Api api;
    int totalRecords;
    ProgressDialog progress;
    PagingAdapterCallback ordersAdapterCallback;

    /**
     * Any active network counts, whether or not it reports being connected. Without a context the
     * answer is false.
     */
    private boolean isNetworkConnected() {
        if (context == null) {
            return false;
        } else {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        }
    }

    /**
     * Chooses the retry text. Being offline wins over a timeout, so a timeout while offline reads
     * as no internet. A null throwable, as passed for bad HTTP replies, gives the unknown-error
     * text unless the device is offline.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);
        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }

    /**
     * Every caller passes a user id in the slot named userName. The page number and page size go
     * last.
     */
    private Call<GetWalletHistoryCallback> callRequest(String preference, String userName, String startDate, String endDate, final int currentPage, final int SIZE) {
        return api.getWalletHistoryUsingFilterWithPagination(preference, userName, startDate, endDate, currentPage, SIZE);
    }

    /**
     * Asks again for currentPage, which loadMoreItems already advanced to the failed page, so no
     * page is skipped.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage(currentPage);
    }

    /**
     * Dispatches on the clicked view. The checks are separate ifs, but each view matches only one
     * of them.
     */
    @Override
    public void onClick(View view) {
        if (view == et_start_date) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // Launch Date Picker Dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based: 0 to 8 become "01" to "09", 9 becomes
                            // "10", and 10 and 11 become "11" and "12".
                            String month = "";
                            if (monthOfYear == 9) {
                                month = String.valueOf(monthOfYear + 1);
                            } else if (monthOfYear <= 8) {
                                month = "0" + String.valueOf(monthOfYear + 1);
                            } else {
                                month = String.valueOf(monthOfYear + 1);
                            }

                            String day = "";
                            // Day 5 becomes "05"; day 12 stays "12".
                            day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";


                            // The field shows day-month-year, the form convertDate parses, while
                            // startDate1 holds year-month-day for the request. For example,
                            // dayOfMonth 5 and monthOfYear 2 put "05-03-" plus the year in the
                            // field.
                            et_start_date.setText(day + "-" + month + "-" + year);
                            startDate1 = year + "-" + month + "-" + day;

                        }
                    }, mYear, mMonth, mDay);
            // Days after the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();
        }
        // Same formatting as the start date, but it writes endDate1. The end date is optional:
        // Apply only requires a start date, so an empty endDate1 is sent as it is.
        if (view == et_end_date) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String month = "";
                            if (monthOfYear == 9) {
                                month = String.valueOf(monthOfYear + 1);
                            } else if (monthOfYear <= 8) {
                                month = "0" + String.valueOf(monthOfYear + 1);
                            } else {
                                month = String.valueOf(monthOfYear + 1);
                            }
                            String day = "";
                            day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";


                            et_end_date.setText(day + "-" + month + "-" + year);
                            endDate1 = year + "-" + month + "-" + day;

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();
        }
        // Both directions make the swipe layout visible and hide the no-record text, which undoes
        // any empty state left by an earlier load.
        if (view == ivfilter) {

            // Closing the panel also drops from GlobalApplication the user, name, type and mobile
            // picked in the search dialog.
            if (llFilter.getVisibility() == View.VISIBLE) {
                if (swipeRefreshLayout != null && tv_no_record_found != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no_record_found.setVisibility(View.GONE);
                }
                GlobalApplication.setUserId("");
                GlobalApplication.setUserName("");
                GlobalApplication.setUserType("");
                GlobalApplication.setMobileNoFiltered("");

                llFilter.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
            } else if (llList.getVisibility() == View.VISIBLE) {
                if (swipeRefreshLayout != null && tv_no_record_found != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no_record_found.setVisibility(View.GONE);
                }
                // Opening the panel blanks only the visible inputs. startDate1 and endDate1 keep
                // the last picked dates, and Apply sends those if no new dates are picked.
                emptyFilterValue();
                llList.setVisibility(View.GONE);
                llFilter.setVisibility(View.VISIBLE);
            }
        }
        // Validates the filter for the signed-in account type and starts loadFirstPage; the list
        // is shown only once the checks pass.
        if (view == btnApply) {
            if (swipeRefreshLayout != null && tv_no_record_found != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                tv_no_record_found.setVisibility(View.GONE);
            }
            String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
            // A "user" filters their own history, so the id comes from the stored profile and only
            // a start date is required. With an empty or null profile id, no branch matches and
            // the click does nothing.
            if (user_type != null && user_type.equals("user")) {
                // Do user filter API call
                String userID = SharedPrefManager.getInstance(context).getUser().get_id();
                String startDate = startDate1;
                String endDate = endDate1;
                if (context != null && userID != null && !userID.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userID != null && !userID.isEmpty() && startDate != null && !startDate.isEmpty()) {
                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);
                    // Refresh and later pages read the chosen user from GlobalApplication.
                    GlobalApplication.setUserId(userID);
                    loadFirstPage(userID, startDate, endDate);
                }

            } else {
                // Do dealer filter API call
                String userID = GlobalApplication.getUserId_2();
                String startDate = startDate1;
                String endDate = endDate1;
                // Checks run in order: no user picked, then no start date, then the load. A null
                // id from GlobalApplication gets its own message in the last branch.
                if (context != null && userID != null && userID.isEmpty()) {
                    Toast.makeText(context, "please select the user.", Toast.LENGTH_SHORT).show();
                } else if (context != null && userID != null && !userID.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userID != null && !userID.isEmpty() && startDate != null && !startDate.isEmpty()) {

                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);
                    loadFirstPage(userID, startDate, endDate);
                } else if (userID == null){
                    if (context != null){
                        Toast.makeText(context, "No user in record.", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
        if (view == et_search_user_dealer) {
            openSearchDialog();
        }
    }


    /**
     * Resets the dialog's search box and list to empty, wires its cancel icon and shows the
     * dialog. Typing triggers loadSearchData for each non-empty text, and onSetData, this
     * activity's UsersFilterAdpter.AdapterCallBack method, records a pick and closes the dialog.
     */
    private void openSearchDialog() {
        EditText editTextSearch = dialog.findViewById(R.id.editTextSearch1);
        editTextSearch.setText("");

        RecyclerView recyclerview = dialog.findViewById(R.id.recyclerview);
        // A fresh empty list and adapter replace the last search's results before the dialog
        // appears again.
        userList = new ArrayList<>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerview.setAdapter(userListadapter);

        ImageView ivcancel = dialog.findViewById(R.id.ivcancel);
        ivcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting all the text sends no request, so the last results stay listed.
                if (s.length() > 0) {
                    loadSearchData(s.toString(), recyclerview);
                }
            }
        });
        showDialog();

    }

    /**
     * Shows the dialog only when it is hidden, and closeDialog dismisses it only when it is
     * showing, so calling either twice in a row does nothing extra.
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
     * Records the picked user both here and in GlobalApplication, where setUserAndDate later reads
     * the name, type and mobile for the summary. The name also fills the picker field.
     */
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
     * Blanks the three visible filter inputs, and only when all three exist. The stored dates and
     * the GlobalApplication values are left as they are.
     */
    private void emptyFilterValue() {
        if (et_search_user_dealer != null && et_start_date != null && et_end_date != null) {
            et_search_user_dealer.setText("");
            et_start_date.setText("");
            et_end_date.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fills the summary above the list. Dates come from the visible date fields through
     * convertDate, and an empty field is skipped so its earlier label remains. A "user" sees their
     * own profile's name, mobile and type; any other account sees the GlobalApplication pick, with
     * the name upper-cased, and empty values leave the old labels. Any NullPointerException stops
     * the update silently, leaving the remaining labels unchanged.
     */
    private void setUserAndDate() {
        try {
            if (et_start_date != null && et_start_date.getText() != null && !et_start_date.getText().toString().isEmpty()) {
                String startDate = this.et_start_date.getText().toString();
                String start = convertDate(startDate);
                // convertDate returns "" for text it cannot read, which blanks the label.
                if (start != null && !start.isEmpty()) {
                    this.tv_start_date.setText(start);
                } else {
                    this.tv_start_date.setText("");
                }
            }
            if (et_end_date != null && et_end_date.getText() != null && !et_end_date.getText().toString().isEmpty()) {
                String endDate = this.et_end_date.getText().toString();
                String end = convertDate(endDate);
                if (end != null && !end.isEmpty()) {
                    this.tv_end_date.setText(end);
                } else {
                    this.tv_end_date.setText("");
                }
            }
            String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
            if (user_type != null && !user_type.isEmpty() && user_type.equals("user")) {
                String user = SharedPrefManager.getInstance(context).getUser().getName();
                String mobileNo = SharedPrefManager.getInstance(context).getUser().getMobile();
                if (tv_user != null) {
                    this.tv_user.setText(user);
                }
                if (tv_user_mobile != null) {
                    this.tv_user_mobile.setText(mobileNo);
                }
                if (tv_user_type != null) {
                    this.tv_user_type.setText("(" + user_type + ")");
                }
            } else {
                if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty()) {
                    this.tv_user.setText(GlobalApplication.getUserName().toUpperCase());
                }
                if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty()) {
                    this.tv_user_type.setText("(" + GlobalApplication.getUserType() + ")");
                }
                if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty()) {
                    this.tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Turns the field form day-month-year into a month-name form in the default locale; in an
     * English locale, "05-03-" plus a year becomes "Mar 05," plus the year. If parsing fails,
     * dateInputs stays null, formatting it throws, and the outer catch leaves the result as "".
     */
    public String convertDate(String dateInput) {
        String result = "";
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dateInputs = null;
            try {
                dateInputs = originalFormat.parse(dateInput);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat desiredFormat = new SimpleDateFormat("MMM dd,yyyy");
            result = desiredFormat.format(dateInputs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The manager finally left on the list and handed to the scroll listener.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * Set in onCreate and read again by each loadFirstPage. loadSearchData, doRefresh and
     * loadNextPage use whatever value it holds at the time they run.
     */
    String retrivedToken = "";
}
