/*
 * Shows a paged list of recharge records for one user over a chosen date range and fetches each
 * page through Retrofit into a RechargeHistoryAdapterNew, SIZE rows at a time. A filter panel
 * collects the start and end dates. For accounts other than "user", it also collects a user picked
 * in a search dialog, and onSetData stores that pick in GlobalApplication. btnApply calls
 * loadFirstPage, which resets the paging state and records appliedUserId. Scrolling to the end
 * calls loadNextPage through PaginationScrollListener, and swipe-to-refresh reloads page one
 * through doRefresh. Both reuse the stored dates and appliedUserId. callRequest picks the endpoint
 * from the "type" intent extra, which is read at the start of onCreate.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;
import com.belremex.pargati.paypoint.adapters.RechargeHistoryAdapter;
import com.belremex.pargati.paypoint.adapters.RechargeHistoryAdapterNew;
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.Keyword;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.model.callback.GetRechargeHistoryCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback;
import com.belremex.pargati.paypoint.model.pojo.DatumPojo;
import com.belremex.pargati.paypoint.model.pojo.RechargeHistoryPojo;
import com.belremex.pargati.paypoint.model.pojo.WalletRequestDataPojo;
import com.belremex.pargati.paypoint.model.searchall.SearchAllData;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.belremex.pargati.paypoint.paginationutils.PaginationScrollListener;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;
import com.belremex.pargati.paypoint.utils.Commn;

import java.io.IOException;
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
 * Serves as the click listener for the date fields, the filter icon, the apply button and the user
 * search field. It is also the pager's retry callback through retryPageLoad, and the search list's
 * selection callback through onSetData.
 */
public class RechargeHistoryActivity extends BaseActivity implements PagingAdapterCallback, View.OnClickListener,
        UsersFilterAdpter.AdapterCallBack {
    SwipeRefreshLayout swipeRefreshLayout;
    List<User> newUserList = new ArrayList<>();
    private UsersFilterAdpter userListadapter;
    int totalRecords;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds only the rows of the latest successful response. The adapter keeps the accumulated
     * list that is on screen, so reassigning this field does not change what is shown.
     */
    List<RechargeHistoryPojo> rechargeHistoryList = new ArrayList<>();
    /**
     * Built once in onCreate and reused by every openSearchDialog call. Its search box, list and
     * close icon are looked up inside it each time it opens.
     */
    Dialog dialog;
    EditText edt_search;
    private ImageView ivBack;
    private Button btnApply;
    private RelativeLayout rlAddUser;
    private TextView tvTitle, tvAdd, tv_end_date, tv_start_date, tv_user, tv_user_type, tv_no_record_found,
            tv_user_mobile, total_amount, total_amount_ind;
    private EditText et_start_date, et_end_date, et_mobile_number;
    private RecyclerView rv;
    private RecyclerView recyclerViewList;
    private RelativeLayout llFilter;
    private LinearLayout llList;
    private Context context = this;
    /**
     * Refilled from the current date each time a picker opens, and passed in as that picker's
     * initial selection.
     */
    private int mYear, mMonth, mDay;
    private TextView tv_newuserrequest_count;
    private static final String TAG = "OrdersActivity";
    private LinearLayoutManager layoutManager;
    private ImageView ivAddUsers, ivfilter;
    EditText et_search_user_dealer;
    private RechargeHistoryAdapterNew mAdapter;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 5 and is overwritten by every first-page response with the page count derived from
     * totalRecords. Because it is static, every instance of this activity shares it within the
     * process, and it keeps its value when the activity is recreated.
     */
    private static int TOTAL_PAGES = 5;
    /**
     * Page number of the most recent request. loadMoreItems increments it before loadNextPage,
     * loadFirstPage resets it to 1, and retryPageLoad re-sends it unchanged.
     */
    private int currentPage = PAGE_START;
    PagingAdapterCallback ordersAdapterCallback;
    /**
     * Rows requested per page. The page-count arithmetic in loadFirstPage divides by a literal 10,
     * which matches this value.
     */
    private static int SIZE = 10;

    private RechargeHistoryAdapter adapter;
    private static int numberOfPages = 1;
    /**
     * Latest user search results shown in the dialog. It is replaced by a new empty list on every
     * dialog open and by each search response.
     */
    private ArrayList<SearchAllData> userList = new ArrayList<>();

    /**
     * strType comes from the "type" intent extra and stays "" when the extra is absent. userName
     * and userID are the last pick made in the search dialog.
     */
    private String userName = "", strType = "", userID = "", userType = "";
    /** The user the first page was loaded for; later pages and refreshes ask for the same one. */
    private String appliedUserId;
    /**
     * Dates as sent to the API, in year-month-day form, and set only by the date pickers.
     * emptyFilterValue clears the visible fields but not these values, so next pages and refreshes
     * keep filtering on them.
     */
    String startDate1 = "", endDate1 = "";

    List<DatumPojo> walletHistoryData = new ArrayList<>();
    List<WalletRequestDataPojo> walletRequestAllList = new ArrayList<>();

    /**
     * Auth token read from the "MY_APP" preferences under "TOKEN". It is null when nothing is
     * stored, and it is passed as-is to every API call.
     */
    String retrivedToken = "";

    Api api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recharge_history_all);
        // Must run before any request is built, because callRequest compares strType. Without the
        // extra, strType stays "" and the non-INDIAN endpoint is used.
        getIntents();

        // The search dialog is prepared here without a title and with a transparent window
        // background, so only the layout's own drawing shows.
        dialog = new Dialog(RechargeHistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Read once here for the user search calls. loadFirstPage reads the token again on every
        // first load.
        SharedPreferences pref = getSharedPreferences("MY_APP", MODE_PRIVATE);
        retrivedToken = pref.getString("TOKEN", null);
        rlAddUser = findViewById(R.id.rl_adduser);
        tvAdd = findViewById(R.id.tvAdd);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_user = findViewById(R.id.tv_user);
        tv_user_type = findViewById(R.id.tv_user_type);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);
        total_amount = findViewById(R.id.total_amount);
        total_amount_ind = findViewById(R.id.total_amount_ind);
        tvTitle = findViewById(R.id.tvTitle);
        tv_newuserrequest_count = findViewById(R.id.tv_newuserrequest_count);
        et_start_date = findViewById(R.id.et_start_date);
        et_end_date = findViewById(R.id.et_end_date);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        llFilter = findViewById(R.id.llFilter);
        llList = findViewById(R.id.llList);
        ivfilter = findViewById(R.id.ivfilter);
        edt_search = findViewById(R.id.edt_search);
        et_search_user_dealer = findViewById(R.id.et_search_user_dealer);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        btnApply = findViewById(R.id.btnApply);
        // This screen only browses history, so the add controls are hidden and the filter toggle
        // is shown.
        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);
        ivfilter.setVisibility(View.VISIBLE);
        tvTitle.setText("Recharge History");
        ivBack = findViewById(R.id.backImg);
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
        mAdapter = new RechargeHistoryAdapterNew(RechargeHistoryActivity.this);
        rv = findViewById(R.id.recyclerView);
        rv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // Only this last manager stays attached to the list. The scroll listener below is given
        // the same instance, so it reads positions from the manager that actually lays out the
        // rows.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
        // The listener's callbacks read isLastPage, isLoading and TOTAL_PAGES, which the response
        // handlers update. Those fields alone decide whether reaching the end of the list asks for
        // another page.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number is bumped, so the scroll listener won't
                // start another request. It goes back to false after a successful next-page
                // response or on a new first page; a failed page keeps it, and its footer turns
                // to the retry row.
                isLoading = true;
                currentPage++;
                loadNextPage(currentPage);
            }

            @Override
            public int getTotalPageCount() {
                // Returns 5 until the first response has replaced TOTAL_PAGES with the real page
                // count.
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
        // Every request on this screen, both history and user search, goes through this one Api
        // instance. It must be assigned before any click or refresh can build a call.
        api = RetrofitClient.getmInstance().getApi();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads page one with the last applied user and the stored dates.
                    doRefresh();
                }
            });
        }

        if (walletRequestAllList != null) {
            walletRequestAllList.clear();
        }

        // Clearing the text here fires the watcher below, which switches the icon back to the
        // search image.
        final ImageView ic_clear = findViewById(R.id.iv_clear);
        ic_clear.setOnClickListener(new View.OnClickListener() {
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

                // The icon doubles as a state hint: a close image while the field has text, and a
                // search image when it is empty.
                if (editable.length() > 0) {
                    ic_clear.setImageResource(R.drawable.close);
                } else {
                    ic_clear.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        });
        // Runs last, after et_search_user_dealer has been found, so the field exists when its
        // visibility or hint is changed.
        setSearchUserVisbility();
    }

    /**
     * Sends the typed text as a Keyword to the search endpoint. On a response with a body, it
     * installs a new UsersFilterAdpter over the results in the given list, or hides the list when
     * there are no results. Failures are only logged. Each keystroke issues its own call, and the
     * responses are applied in the order they arrive.
     */
    public void loadSearchData(String data, RecyclerView recyclerView) {
        Log.d("WalletHistoryFragment", "User loadSearchData: " + data);
        Keyword keyword = new Keyword();
        keyword.setKeyword(data);
        Call<SearchAllModel> searchResponse = getAllSearch(retrivedToken, keyword);
        searchResponse.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (response.body() != null) {
                    userList = response.body().getData();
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
            }

            @Override
            public void onFailure(Call<SearchAllModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private Call<SearchAllModel> getAllSearch(String token, Keyword keyword) {
        return api.getAllSearch(token, keyword);
    }

    /**
     * "user" accounts can only see their own history, so the user search field is hidden for them.
     * "dealer" accounts get the hint "Users". Any other type keeps the layout's own hint.
     */
    private void setSearchUserVisbility() {

        String userType = SharedPrefManager.getInstance(context).getUser().getUser_type();
        if (userType != null && userType.equals("user")) {
            if (et_search_user_dealer != null) {
                et_search_user_dealer.setVisibility(View.GONE);
            }
        } else if (userType != null && !userType.isEmpty()) {
            if (userType.equals("dealer")) {
                if (et_search_user_dealer != null) {
                    et_search_user_dealer.setHint("Users");
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Overwrites strType only when the extra is present, so the "" default survives when it is
     * missing.
     */
    private String getIntents() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            strType = intent.getStringExtra("type");
        }
        return strType;
    }

    /**
     * Clears both paging flags, empties the shown rows, and reloads page one for appliedUserId
     * with the stored startDate1 and endDate1. appliedUserId is null until a first page has been
     * loaded.
     */
    private void doRefresh() {
        isLastPage = false;
        isLoading = false;

        if (callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE)
                .isExecuted())
            callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE)
                    .cancel();

        // Clearing the adapter's list and notifying makes the old rows disappear at once.
        // loadFirstPage then calls mAdapter.clear() as well.
        if (mAdapter != null && mAdapter.getOrderDetailList() != null) {
            mAdapter.getOrderDetailList().clear();
            mAdapter.notifyDataSetChanged();
        }

        loadFirstPage(appliedUserId, startDate1, endDate1);
        // Runs right after the request is enqueued, so the pull spinner stops before the response
        // arrives. showProgress covers the wait instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Starts a fresh listing for user_id between startDate and endDate. It stores user_id in
     * appliedUserId so later pages and refreshes ask for the same user, and it replaces
     * TOTAL_PAGES with the count from this response.
     */
    private void loadFirstPage(String user_id, String startDate, String endDate) {
        // A new first-page load always restarts numbering at page 1, matching PAGE_START, and
        // replaces the list.
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        mAdapter.clear();
        appliedUserId = user_id;
        // The token is re-read on every first load, so a token saved after onCreate is picked up
        // here.
        retrivedToken = getSharedPreferences("MY_APP", MODE_PRIVATE).getString("TOKEN", null);
        // The progress indicator is hidden again in both onResponse and onFailure.
        showProgress();
        Call<GetRechargeHistoryCallback> response = callRequest(retrivedToken, user_id, startDate, endDate, currentPage, SIZE);
        response.enqueue(new Callback<GetRechargeHistoryCallback>() {
            @Override
            public void onResponse(Call<GetRechargeHistoryCallback> call, Response<GetRechargeHistoryCallback> response) {
                hideProgress();
                // Runs before emptyFilterValue clears the date fields further down. The header
                // therefore picks up the dates while the fields still hold them.
                setUserAndDate();
                if (response != null && response.isSuccessful()) {
                    if (response.code() == 200 && response.body() != null) {

                        int totalCount = 0;

                        // A missing or empty message sends the response to the no-record view with
                        // a toast, even when the code is 200.
                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            if (response.body().getTotalRecords() != 0) {
                                totalCount = response.body().getTotalRecords();
                            } else {
                                totalCount = 0;
                            }

                            // The page count is the ceiling of totalCount over 10. For example, 25
                            // records give 25/10 = 2, the remainder 5 adds one, and the result is
                            // 3 pages. 30 records give exactly 3. 0 records give 0.
                            numberOfPages = (totalCount / 10);
                            if (totalCount % 10 != 0) {
                                numberOfPages = numberOfPages + 1;
                            }

                            // Page count for the pager. With 0 pages, currentPage 1 is not below
                            // it, so any rows returned are marked as the last page.
                            TOTAL_PAGES = numberOfPages;

                            String message = response.body().getMessage();
                            if (message != null && !message.isEmpty()) {
                                if (message.equals("success")) {

                                    // Totals are shown only when the amount string is non-empty.
                                    // Both the amount and the INR total are parsed as doubles and
                                    // passed through Commn.roundTwoDecimals before display.
                                    if (response.body().total.getAmount().isEmpty()) {
                                        total_amount.setVisibility(View.GONE);
                                        total_amount_ind.setVisibility(View.GONE);
                                    } else {
                                        total_amount.setVisibility(View.VISIBLE);
                                        total_amount_ind.setVisibility(View.VISIBLE);

                                        String amount = String.valueOf(Commn.roundTwoDecimals(Double
                                                .parseDouble(response.body().total.getAmount())));
                                        String inrAmount = String.valueOf(Commn.roundTwoDecimals(Double
                                                .parseDouble(response.body().total.getInr_total())));
                                        total_amount.setText(" NPR: " + amount);
                                        total_amount_ind.setText("INR: " + inrAmount);

                                    }
                                    // After a successful load, the filter inputs are blanked.
                                    // startDate1, endDate1 and the GlobalApplication selection are
                                    // kept for the next pages.
                                    emptyFilterValue();
                                    rechargeHistoryList = response.body().getDataRecharageHistory();
                                    if (rechargeHistoryList != null && rechargeHistoryList.size() > 0) {
                                        mAdapter.addAll(rechargeHistoryList);
                                        // The loading footer stays while pages are left after
                                        // currentPage. On the last page isLastPage turns true,
                                        // which is what stops the scroll listener from asking
                                        // for more.
                                        if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                                        else isLastPage = true;
                                    } else {
                                        // With no rows, the list container is hidden and the
                                        // no-record text is shown. Only the filter icon or the
                                        // apply button makes the list visible again.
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
                                Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            tv_no_record_found.setVisibility(View.VISIBLE);
                            if (context != null) {
                                Toast.makeText(context, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (response.code() == 500 && response.errorBody() != null) {
                        String message = "";
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            message = response.body().getMessage();
                        } else {
                            try {
                                if (response.errorBody() != null && response.errorBody().string() != null) {
                                    message = response.errorBody().string();
                                }
                            } catch (IOException ie) {
                                if (ie.getMessage() != null)
                                    message = ie.getMessage();
                                ie.printStackTrace();
                            }
                        }
                        if (context != null && message != null && !message.isEmpty()) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Any response that is not successful, or that is missing, lands here and
                    // shows the no-record view with a generic toast.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no_record_found.setVisibility(View.VISIBLE);
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong. ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRechargeHistoryCallback> call, Throwable t) {
                hideProgress();
                swipeRefreshLayout.setVisibility(View.GONE);
                tv_no_record_found.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. loadMoreItems increments the field before
     * calling this method, and retryPageLoad passes the field again, so a retry asks for the same
     * page number.
     */
    private void loadNextPage(int currentPage) {
        showProgress();
        // Next pages use the stored startDate1/endDate1 and the user the first page was loaded
        // for.
        Call<GetRechargeHistoryCallback> response = callRequest(retrivedToken, appliedUserId, startDate1, endDate1, currentPage, SIZE);
        response.enqueue(new Callback<GetRechargeHistoryCallback>() {
            @Override
            public void onResponse(Call<GetRechargeHistoryCallback> call, Response<GetRechargeHistoryCallback> response) {
                // Refreshes the header from the current date fields and GlobalApplication before
                // the rows are handled.
                setUserAndDate();
                hideProgress();

                // Only a successful response with a body reaches this branch. Anything else falls
                // to the retry row at the end.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    try {
                        // The footer is removed before the new rows are appended, so rows land
                        // above where the next footer goes. The try keeps a removal problem from
                        // stopping the rest of the handling.
                        mAdapter.removeLoadingFooter();
                    } catch (Exception exp) {
                        exp.printStackTrace();

                    }
                    // Lets the scroll listener ask for another page once this response is handled.
                    isLoading = false;

                    GetRechargeHistoryCallback getRechargeHistoryResponse = response.body();
                    if (response.body() != null && response.code() == 200) {

                        String message = response.body().getMessage();
                        if (message != null && !message.isEmpty()) {
                            // Appends this page's rows. For example, with TOTAL_PAGES 3, page 2
                            // adds the footer again, and page 3 sets isLastPage so scrolling stops
                            // asking.
                            if (message.equals("success")) {
                                emptyFilterValue();
                                rechargeHistoryList = response.body().getDataRecharageHistory();
                                mAdapter.addAll(rechargeHistoryList);
                                if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                                else isLastPage = true;

                            } else {
                                // A non-"success" message adds no rows, but the footer is already
                                // gone and isLoading is already false.
                                Toast.makeText(context,
                                        getResources().getString(R.string.something_wrong),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context,
                                    getResources().getString(R.string.something_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.errorBody() != null && response.code() == 500) {
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = null;
                        try {
                            mJson = parser.parse(response.errorBody().string());
                            Gson gson = new Gson();
                            GetWalletRequestAllCallback errorResponse = gson.fromJson(mJson, GetWalletRequestAllCallback.class);
                            // an empty error body parses to null
                            if (errorResponse != null) {
                                String mMessage = errorResponse.getMessage();
                                if (mMessage != null && !mMessage.isEmpty())
                                    Toast.makeText(context, mMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }
                    } else if (response.errorBody() != null && response.code() == 401) {
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = null;
                        try {
                            mJson = parser.parse(response.errorBody().string());
                            Gson gson = new Gson();
                            LoginResponse errorResponse = gson.fromJson(mJson, LoginResponse.class);
                            if (errorResponse != null) {
                                String mMessage = errorResponse.getMessage();
                                if (context != null && mMessage != null && !mMessage.isEmpty())
                                    Toast.makeText(context, mMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException ie) {
                            ie.printStackTrace();
                        }
                    } else {
                        if (context != null) {
                            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // No throwable is available here, so fetchErrorMessage picks only between the
                    // no-internet text and the unknown-error text. isLoading stays true until
                    // retryPageLoad leads to a successful page.
                    mAdapter.showRetry(true, fetchErrorMessage(null));
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRechargeHistoryCallback> call, Throwable t) {
                hideProgress();
                // The retry row gets a message chosen from connectivity first and then the
                // throwable type.
                mAdapter.showRetry(true, fetchErrorMessage(t));
                t.printStackTrace();
            }
        });
    }

    @Override
    public void retryPageLoad() {
        loadNextPage(currentPage);
    }

    /**
     * Reports a connection whenever ConnectivityManager has active network info. Without a context
     * it reports none.
     */
    private boolean isNetworkConnected() {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        }
        return false;
    }

    /**
     * Starts from the unknown-error text. No connectivity takes priority over everything else.
     * Otherwise only a java.util.concurrent.TimeoutException, matched with instanceof, selects the
     * timeout text.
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
     * Builds the call without enqueuing it. The mobile filter is the current trimmed text of
     * et_mobile_number, read at build time, so later pages use whatever the field holds then.
     * strType equal to "INDIAN" selects the India endpoint, and any other value selects the
     * default one.
     */
    private Call<GetRechargeHistoryCallback> callRequest(String retrivedToken, String userId, String startDate, String endDate, int currentPage, int size) {
        String mobileNoFiltered = et_mobile_number.getText().toString().trim();
        if (strType.equals("INDIAN")) {
            return api.getRechargeHistoryUsingFilterWithPaginationIndia(retrivedToken, userId, startDate, endDate, currentPage, size, mobileNoFiltered);

        } else {
            return api.getRechargeHistoryUsingFilterWithPagination(retrivedToken, userId, startDate, endDate, currentPage, size, mobileNoFiltered);
        }

    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity. The ifs are independent, but a given
        // view matches at most one of them.
        if (view == et_start_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String mon_str = "";
                            String day_str = "";
                            // The picker's month is zero-based. Month 9 becomes "10". Months 0 to
                            // 8 become "01" to "09", so 2 gives "03". Months 10 and 11 become "11"
                            // and "12".
                            if (month == 9) {
                                mon_str = String.valueOf(month + 1);
                            } else if (month <= 8) {
                                mon_str = "0" + (month + 1);
                            } else {
                                mon_str = String.valueOf(month + 1);
                            }

                            // Days below 10 get a leading zero, so 5 becomes "05".
                            if (dayOfMonth < 10)
                                day_str = "0" + dayOfMonth;
                            else
                                day_str = String.valueOf(dayOfMonth);

                            // The field shows day-month-year, which is the form convertDate
                            // parses. startDate1 keeps year-month-day for the API. For example,
                            // year Y, month 2 and day 5 show 05-03-Y and store Y-03-05.
                            et_start_date.setText(day_str + '-' + mon_str + "-" + year);
                            startDate1 = year + "-" + mon_str + "-" + day_str;
                        }
                    }, mYear, mMonth, mDay);
            // Dates after the current moment cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }

        if (view == et_end_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String mon_str = "";
                            String day_str = "";
                            if (month == 9) {
                                mon_str = String.valueOf(month + 1);
                            } else if (month <= 8) {
                                mon_str = "0" + (month + 1);
                            } else {
                                mon_str = String.valueOf(month + 1);
                            }

                            if (dayOfMonth < 10)
                                day_str = "0" + dayOfMonth;
                            else
                                day_str = String.valueOf(dayOfMonth);


                            // Same formatting as the start date: the field gets day-month-year,
                            // and endDate1 gets year-month-day.
                            et_end_date.setText(day_str + '-' + mon_str + "-" + year);
                            endDate1 = year + "-" + mon_str + "-" + day_str;
                        }
                    }, mYear, mMonth, mDay);
            // As with the start date, dates after the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
        // Toggles between the filter panel and the list. Closing the panel clears the
        // GlobalApplication user selection but keeps the dates and the rows already shown. Opening
        // it blanks the filter text fields first.
        if (view == ivfilter) {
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
                emptyFilterValue();
                llList.setVisibility(View.GONE);
                llFilter.setVisibility(View.VISIBLE);
            }
        }

        // Validates the filter, then loads page one. A "user" account filters on its own stored id
        // and needs only a start date. Other accounts need a picked user from
        // GlobalApplication.getUserId_2 and a start date. The end date may stay empty in both
        // cases.
        if (view == btnApply) {
            if (swipeRefreshLayout != null && tv_no_record_found != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                tv_no_record_found.setVisibility(View.GONE);
            }
            String userType = SharedPrefManager.getInstance(context).getUser().getUser_type();
            if (userType != null && userType.equals("user")) {
                String userIdFiltered = SharedPrefManager.getInstance(context).getUser().get_id();
                String startDate = startDate1;
                String endDate = endDate1;
                // For a "user" account with an empty or null stored id, neither branch matches and
                // the click does nothing.
                if (context != null && userIdFiltered != null && !userIdFiltered.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userIdFiltered != null && !userIdFiltered.isEmpty() && startDate != null && !startDate.isEmpty()) {
                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);
                    loadFirstPage(userIdFiltered, startDate, endDate);
                }
            } else {
                String userIdFiltered = GlobalApplication.getUserId_2();
                String startDate = startDate1;
                String endDate = endDate1;
                // For example, when nothing has been picked and the id is "", this toast shows. If
                // the id is null instead, the last branch shows "No user in record." The date
                // checks are not reached in either case.
                if (context != null && userIdFiltered != null && userIdFiltered.isEmpty()) {
                    Toast.makeText(context, "please select the user.", Toast.LENGTH_SHORT).show();
                } else if (context != null && userIdFiltered != null && !userIdFiltered.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userIdFiltered != null && !userIdFiltered.isEmpty() && startDate != null && !startDate.isEmpty()) {
                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);
                    loadFirstPage(userIdFiltered, startDate, endDate);
                } else if (userIdFiltered == null) {
                    if (context != null) {
                        Toast.makeText(context, "No user in record.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // The field acts as a button that opens the search dialog.
        if (view == et_search_user_dealer) {
            openSearchDialog();
        }

    }

    /**
     * Each opening resets the search text and gives the list a new empty adapter, so earlier
     * results are not shown. Typing then runs loadSearchData for every non-empty change.
     */
    private void openSearchDialog() {
        final EditText edt_search = dialog.findViewById(R.id.edt_search);
        edt_search.setText("");
        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        userList = new ArrayList<>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerView.setAdapter(userListadapter);
        ImageView ic_close = dialog.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text starts no search, so the last results stay on screen.
                if (editable.length() > 0) {
                    loadSearchData(editable.toString(), recyclerView);
                }
            }
        });

        showDialog();
    }

    /**
     * The guard makes repeated opens leave an already showing dialog as it is.
     */
    private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Dismisses only a showing dialog, so the close icon and a user pick can both call this
     * method.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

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
     * Blanks the three filter fields only when all three have been found. startDate1, endDate1 and
     * the GlobalApplication selection are left untouched.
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
     * Fills the header above the list. A date label is changed only when its field has text, so
     * after emptyFilterValue the labels keep their last values. Name, mobile and type come from
     * the stored profile for "user" accounts, and from GlobalApplication otherwise. A
     * NullPointerException anywhere in this method is caught and ignored.
     */
    private void setUserAndDate() {
        try {
            if (et_start_date != null && et_start_date.getText() != null && !et_start_date.getText().toString().isEmpty()) {
                String sDate = convertDate(et_start_date.getText().toString());
                if (sDate != null && !sDate.isEmpty()) {
                    tv_start_date.setText(sDate);
                } else {
                    tv_start_date.setText("");
                }
            }

            if (et_end_date != null && et_end_date.getText() != null && !et_end_date.getText().toString().isEmpty()) {
                String endDate = convertDate(et_end_date.getText().toString());
                if (endDate != null && !endDate.isEmpty()) {
                    tv_end_date.setText(endDate);
                } else {
                    tv_end_date.setText("");
                }
            }

            String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
            if (user_type != null && !user_type.isEmpty() && user_type.equals("user")) {
                String user_name = SharedPrefManager.getInstance(context).getUser().getName();
                String user_mobile = SharedPrefManager.getInstance(context).getUser().getMobile();
                if (tv_user != null) {
                    tv_user.setText(user_name);
                }
                if (tv_user_mobile != null) {
                    tv_user_mobile.setText(user_mobile);
                }
                if (tv_user_type != null) {
                    tv_user_type.setText("(" + user_type + ")");
                }
            } else {
                if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty()) {
                    tv_user.setText(GlobalApplication.getUserName().toUpperCase());
                }
                if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty()) {
                    tv_user_type.setText("(" + GlobalApplication.getUserType() + ")");
                }
                if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty()) {
                    tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
                }
            }

        } catch (NullPointerException exp) {
        }
    }

    /**
     * Turns day-month-year text into a month-name form, for example 05-03-Y into Mar 05,Y, with
     * month names in the default locale. If parsing fails, date stays null, format throws, and the
     * method returns "".
     */
    public String convertDate(String dateText) {
        try {
            String dateFormat = "MMM dd,yyyy";
            SimpleDateFormat simp = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = simp.parse(dateText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat);
            String dateFormatedString = sdf1.format(date);
            return dateFormatedString;
        } catch (Exception exp) {
            exp.printStackTrace();
            return "";
        }
    }

}
