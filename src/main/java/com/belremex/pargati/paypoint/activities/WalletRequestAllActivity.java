/*
 * Shows wallet requests as a paged, pull-to-refresh list, with a filter panel where a chosen
 * account and start and end dates narrow the request. Accounts whose stored type is user or dealer
 * skip the panel and get their own requests loaded at once. Other accounts pick someone through a
 * search dialog, whose choice goes into GlobalApplication and then, after Apply, into
 * loadFirstPage. loadFirstPage resets paging, fetches page one through callRequest and derives
 * TOTAL_PAGES from the record count, while the scroll listener and retryPageLoad fetch later pages
 * through loadNextPage. The fields currentPage, TOTAL_PAGES, isLoading and isLastPage tie those
 * paths together, and each arriving response ends with setUserAndDate refreshing the header
 * labels.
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
import com.belremex.pargati.paypoint.adapters.UsersFilterAdpter;
import com.belremex.pargati.paypoint.adapters.WalletRequestAllAdapterNew;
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
 * Acts as its own click listener for the filter controls and as the UsersFilterAdpter callback
 * that receives a picked account in onSetData. PagingAdapterCallback brings in retryPageLoad.
 */
public class WalletRequestAllActivity extends BaseActivity implements PagingAdapterCallback, View.OnClickListener, UsersFilterAdpter.AdapterCallBack {
    private List<User> newUserList = new ArrayList<>();
    private List<WalletRequestDataPojo> walletRequestAllList = new ArrayList<>();
    private List<DatumPojo> walletHistoryData = new ArrayList<>();
    private UsersFilterAdpter userListadapter;

    private ImageView ivBack, ivfilter, ivAddUsers;

    private TextView tvTitle, tv_newuserrequest_count, tvAdd, tv_start_date, tv_end_date, tv_user_type, tv_user, tv_no_record_found, tv_user_mobile;

    private EditText edt_search, et_end_date, et_start_date, et_search_user_dealer;
    private LinearLayout _ll_edittext;

    private Context context = this;

    private Api api;
    private RecyclerView rv;
    /**
     * Search results from the last loadSearchData response; openSearchDialog swaps in a fresh
     * empty list each time the dialog opens.
     */
    private ArrayList<SearchAllData> userList = new ArrayList<SearchAllData>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private WalletRequestAllAdapterNew mAdapter;
    private String TAG = "OrdersActivity";
    private LinearLayoutManager layoutManager, linearLayoutManager;
    private RelativeLayout llFilter, rlAddUser, rl_top;

    private int mYear, mMonth, mDay;
    /**
     * Picked filter dates, held as year-month-day text for the request while the visible fields
     * show day-month-year. They stay empty until a date is picked.
     */
    private String startDate1 = "";
    private String endDate1 = "";
    private String userType = "";
    /**
     * Id of the account picked in the search dialog, set by onSetData. It is still empty when
     * onCreate reaches setUserAndDealerData.
     */
    private String userID = "";
    private String userName = "";
    /**
     * Token read from the MY_APP preferences under TOKEN, or null if it is absent. loadFirstPage
     * reads it again on every first load.
     */
    private String retrivedToken = "";

    /**
     * Type and id of the stored profile, read once in onCreate. callRequest depends on them for
     * user and dealer accounts.
     */
    private String user_type = "";
    private String user_id = "";

    private Button btnApply;
    private Dialog dialog;
    private LinearLayout llList;

    // Paging
    private int PAGE_START = 1;
    /**
     * Page count from the last successful first load. Starting at 1 keeps loadMoreItems, which
     * needs currentPage below it, from fetching anything before records have been counted.
     */
    private int TOTAL_PAGES = 1;
    /**
     * Rows asked for per page. The page count in loadFirstPage divides by a literal 10, so both
     * values must change together.
     */
    private int SIZE = 10;
    private int totalRecords = 0;
    private int numberOfPages = 1;

    /**
     * Last page requested. loadMoreItems advances it before sending, so after a failed page it
     * already names that page, which retryPageLoad asks for again.
     */
    private int currentPage = 1;

    /**
     * Read by the scroll listener through its isLoading and isLastPage overrides below.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wallet_request_all);

        // The profile is read before any view work, because user_type decides both the layout and
        // which ids callRequest sends.
        user_type = SharedPrefManager.getInstance(this).getUser().getUser_type();
        user_id = SharedPrefManager.getInstance(this).getUser().get_id();

        // One search dialog is built here and reused by openSearchDialog, showDialog and
        // closeDialog. Its window background is transparent, so only the layout's own views show.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialouge_wallet_search);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        SharedPreferences preferences = getSharedPreferences("MY_APP", MODE_PRIVATE);
        retrivedToken = preferences.getString("TOKEN", null);

        rlAddUser = findViewById(R.id.rlAddUser);
        tvAdd = findViewById(R.id.tvAdd);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_user = findViewById(R.id.tv_user);
        tv_user_type = findViewById(R.id.tv_user_type);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);

        tvTitle = findViewById(R.id.tvTitle);
        tv_newuserrequest_count = findViewById(R.id.tv_newuserrequest_count);
        et_start_date = findViewById(R.id.et_start_date);
        et_end_date = findViewById(R.id.et_end_date);
        llFilter = findViewById(R.id.llFilter);
        rl_top = findViewById(R.id.rl_top);

        llList = findViewById(R.id.llList);
        ivfilter = findViewById(R.id.ivfilter);

        _ll_edittext = findViewById(R.id._ll_edittext);
        edt_search = findViewById(R.id.edt_search);
        et_search_user_dealer = findViewById(R.id.et_search_user_dealer);

        ivAddUsers = findViewById(R.id.ivAddUsers);

        btnApply = findViewById(R.id.btnApply);

        // The add actions are hidden on this screen. The filter icon is shown first, and
        // setUserAndDealerData then hides the panels for user and dealer accounts.
        tvAdd.setVisibility(View.GONE);
        ivAddUsers.setVisibility(View.GONE);

        ivfilter.setVisibility(View.VISIBLE);

        tvTitle.setText("Wallet Requests");

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The filter icon, both date fields, Apply and the account field all route to onClick
        // below.
        ivfilter.setOnClickListener(this);
        et_start_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        et_search_user_dealer.setOnClickListener(this);

        rv = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.main_swiperefresh);
        mAdapter = new WalletRequestAllAdapterNew(this);
        rv = findViewById(R.id.recyclerView);
        rv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // The layout manager is set three times. Only linearLayoutManager, set last, stays on the
        // RecyclerView, and it is also the one the scroll listener is built with.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The guard keeps currentPage within TOTAL_PAGES, and isLoading is raised before
                // the request goes out. Example: with 3 pages and currentPage 2, one call moves to
                // page 3 and later calls do nothing.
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

        api = RetrofitClient.getmInstance().getApi();

        // Pull to refresh runs doRefresh, which reloads from page one with the current picked
        // dates.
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

        // Tapping the icon empties the account field. The watcher below shows the close glyph only
        // while there is text, so emptying the field brings back the search glyph.
        final ImageView ic_clear = findViewById(R.id.iv_clear);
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
                if (s.length() > 0)
                    ic_clear.setImageResource(R.drawable.close);
                else
                    ic_clear.setImageResource(R.drawable.ic_search_black_24dp);
            }
        });

        // setUserAndDealerData needs the views found above. For user and dealer accounts it starts
        // the first load right here.
        setUserAndDealerData();

        setSearchUserVisbility();

    }

    /**
     * For user and dealer types, compared ignoring case, hides the search field, filter panel, add
     * row and top bar, then loads page one with no dates. callRequest sends the stored user_id for
     * these types, so the empty userID passed here does not reach the server.
     */
    private void setUserAndDealerData() {
        if (user_type.equalsIgnoreCase("user") || user_type.equalsIgnoreCase("dealer")) {
            et_search_user_dealer.setVisibility(View.GONE);
            _ll_edittext.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
            rlAddUser.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);

            loadFirstPage(userID, "", "");

        }
    }

    /**
     * Sends the typed text as a Keyword to the search endpoint and shows the results in the dialog
     * list. A non-empty result gets a new UsersFilterAdpter over the returned list, while an empty
     * one hides the list. A response without a body, or a failed call, leaves the list as it was.
     */
    public void loadSearchData(String stringToSearch, final RecyclerView recyclerView) {
        Log.d("WalletHistoryFragment", "User loadSearchData: " + stringToSearch);

        Keyword keyword = new Keyword();
        keyword.setKeyword(stringToSearch);

        Call<SearchAllModel> call = getAllSearch(retrivedToken, keyword);

        call.enqueue(new Callback<SearchAllModel>() {
            @Override
            public void onResponse(Call<SearchAllModel> call, Response<SearchAllModel> response) {
                if (response.body() != null) {
                    Commn.getObjectResponse(response.body());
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
     * Unlike setUserAndDealerData, this compares the type case-sensitively. Exactly user hides the
     * account field, exactly dealer keeps it with the hint Users, and any other type leaves it
     * untouched.
     */
    private void setSearchUserVisbility() {

        String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
        if (user_type != null && user_type.equals("user")) {
            if (et_search_user_dealer != null)
                et_search_user_dealer.setVisibility(View.GONE);
        } else if (user_type != null && !user_type.isEmpty() && user_type.equals("dealer")) {
            if (et_search_user_dealer != null)
                et_search_user_dealer.setHint("Users");
        }

    }

    /**
     * Asks again for currentPage. Because loadMoreItems advanced the counter before sending, that
     * is the page that failed.
     */
    @Override
    public void retryPageLoad() {
        loadNextPage(currentPage);
    }

    /**
     * Finishes the activity directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the Activity extra of the launching intent, which is null when that extra is absent.
     * Empty text is returned only when there is no intent.
     */
    private String getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra("Activity");
        }
        return "";
    }

    /**
     * Clears the paging flags and the adapter's rows, then reloads page one for the account id
     * held in GlobalApplication and the picked dates.
     */
    private void doRefresh() {
        isLastPage = false;
        isLoading = false;
        if (callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE).isExecuted()) {
            callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE).cancel();
        }
        if (mAdapter != null && mAdapter.getOrderDetailList() != null) {
            mAdapter.getOrderDetailList().clear();
            mAdapter.notifyDataSetChanged();
        }

        loadFirstPage(GlobalApplication.getUserId_2(), startDate1, endDate1);

        // This runs as soon as loadFirstPage has queued its request, so the pull spinner ends
        // before the data arrives.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Loads page one for the given account and dates and rebuilds the list from it. A successful
     * body sets TOTAL_PAGES. An empty page, a false status, a non-successful response or a failed
     * call hides the list and shows the no-record text instead. The filter toggle and Apply show
     * the list again.
     */
    private void loadFirstPage(String userID, String startDate, String endDate) {

        Log.d(TAG, "loadFirstPage: ");

        showProgress();
        // Every first load restarts paging at PAGE_START, whatever page had been reached before,
        // and replaces the rows; a page left failed no longer holds paging up.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        mAdapter.clear();

        // The token is read again here, so a token saved after onCreate is used for this request
        // and for later loadNextPage requests, which share the field.
        SharedPreferences preferences = getSharedPreferences("MY_APP", MODE_PRIVATE);
        retrivedToken = preferences.getString("TOKEN", null);

        Call<GetWalletRequestAllCallback> call = callRequest(retrivedToken, userID, startDate, endDate, currentPage, SIZE);

        call.enqueue(new Callback<GetWalletRequestAllCallback>() {
            @Override
            public void onResponse(Call<GetWalletRequestAllCallback> call, Response<GetWalletRequestAllCallback> response) {

                // hideProgress and setUserAndDate run before the body is checked, so the header
                // labels update even when the response is an error.
                hideProgress();

                setUserAndDate();

                // A non-successful response, or one with no body, stops here with the no-record
                // view and a generic toast.
                if (response != null && response.body() != null && response.isSuccessful()) {

                    int totalRecords = 0;
                    if (response.body().getTotalRecords() != 0)
                        totalRecords = response.body().getTotalRecords();
                    // The record count becomes a page count by rounding up over pages of 10. For
                    // example, 23 records give 23/10 = 2, plus 1 for the remainder, so 3 pages; 20
                    // records give exactly 2; 0 records give 0 pages.
                    numberOfPages = totalRecords / 10;
                    if (totalRecords % 10 != 0)
                        numberOfPages++;
                    TOTAL_PAGES = numberOfPages;
                    Log.e("TOTAL PAGES : ", "" + TOTAL_PAGES + "     " + numberOfPages);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no_record_found.setVisibility(View.VISIBLE);
                    if (context != null)
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    return;
                }
                GetWalletRequestAllCallback getWalletRequestAllCallback = response.body();
                if (getWalletRequestAllCallback != null && response.body() != null && response.code() == 200) {
                    // A false status carries a server message, which is shown when it is not
                    // empty, and the list is hidden.
                    if (getWalletRequestAllCallback.getStatus()) {
                        List<WalletRequestDataPojo> allTransactions = response.body().getData();
                        allTransactions = response.body().getData();
                        if (allTransactions != null && allTransactions.size() > 0) {
                            mAdapter.addAll(allTransactions);
                            // The footer stays while pages remain; a single page is the last one.
                            if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                            else isLastPage = true;
                        } else {
                            // A successful page with no rows shows the no-record text in place of
                            // the list.
                            swipeRefreshLayout.setVisibility(View.GONE);
                            tv_no_record_found.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (context != null && getWalletRequestAllCallback.getMessage() != null && !getWalletRequestAllCallback.getMessage().isEmpty())
                            Toast.makeText(context, getWalletRequestAllCallback.getMessage(), Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                    }
                } else if (response.errorBody() != null && response.code() == 500) {
                    JsonParser parser = new JsonParser();
                    try {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        JsonElement jsonElement = parser.parse(response.errorBody().string());
                        Gson gson = new Gson();
                        GetWalletRequestAllCallback errorResponse = gson.fromJson(jsonElement, GetWalletRequestAllCallback.class);
                        String error_message = errorResponse.getMessage();
                        if (error_message != null && !error_message.isEmpty())
                            Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {

                    }
                } else if (response.errorBody() != null && response.code() == 401) {
                    JsonParser parser = new JsonParser();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no_record_found.setVisibility(View.VISIBLE);
                    try {
                        JsonElement jsonElement = parser.parse(response.errorBody().string());
                        Gson gson = new Gson();
                        LoginResponse errorResponse = gson.fromJson(jsonElement, LoginResponse.class);
                        String error_message = errorResponse.getMessage();
                        if (context != null && error_message != null && !error_message.isEmpty())
                            Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {

                    }
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    tv_no_record_found.setVisibility(View.VISIBLE);
                    if (context != null)
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetWalletRequestAllCallback> call, Throwable t) {
                // A failed call hides the list without a toast. Paging state stays as it was reset
                // at the start of loadFirstPage.
                hideProgress();
                t.printStackTrace();
                swipeRefreshLayout.setVisibility(View.GONE);
                tv_no_record_found.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Fetches one later page with the GlobalApplication account id and the picked dates, and
     * appends its rows. For user and dealer types, callRequest swaps in the stored user_id. The
     * parameter shadows the field of the same name, so the last-page check below uses the page
     * actually requested. A non-successful response or failed call turns the footer into a retry
     * row.
     */
    private void loadNextPage(int currentPage) {
        showProgress();

        Call<GetWalletRequestAllCallback> call = callRequest(retrivedToken, GlobalApplication.getUserId_2(), startDate1, endDate1, currentPage, SIZE);

        call.enqueue(new Callback<GetWalletRequestAllCallback>() {
            @Override
            public void onResponse(Call<GetWalletRequestAllCallback> call, Response<GetWalletRequestAllCallback> response) {
                hideProgress();

                setUserAndDate();

                if (response != null && response.body() != null && response.isSuccessful()) {
                    mAdapter.removeLoadingFooter();
                    // isLoading goes back to false here, after a successful response for the next
                    // page, or on a new first load. A failed page stays loading and its footer
                    // turns to the retry row.
                    isLoading = false;
                } else {
                    // No throwable is passed here, so fetchErrorMessage chooses only from the
                    // connectivity state.
                    mAdapter.showRetry(true, fetchErrorMessage(null));
                    if (context != null)
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    return;
                }
                GetWalletRequestAllCallback getWalletRequestAllCallback = response.body();
                if (getWalletRequestAllCallback != null && response.body() != null && response.code() == 200) {
                    if (getWalletRequestAllCallback.getStatus()) {
                        List<WalletRequestDataPojo> allTransactions = response.body().getData();
                        allTransactions = response.body().getData();
                        if (allTransactions != null && allTransactions.size() > 0) {
                            if (allTransactions != null && allTransactions.size() > 0) {
                                mAdapter.addAll(allTransactions);
                                // Example: with TOTAL_PAGES 3, page 2 adds the footer again and
                                // page 3 sets isLastPage. A page with no rows does neither.
                                if (currentPage != TOTAL_PAGES)
                                    mAdapter.addLoadingFooter();
                                else isLastPage = true;
                            }
                        }
                    } else {
                        if (context != null && getWalletRequestAllCallback != null && getWalletRequestAllCallback.getMessage() != null && !getWalletRequestAllCallback.getMessage().isEmpty())
                            Toast.makeText(context, getWalletRequestAllCallback.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.errorBody() != null && response.code() == 500) {
                    JsonParser parser = new JsonParser();
                    try {
                        JsonElement jsonElement = parser.parse(response.errorBody().string());
                        Gson gson = new Gson();
                        GetWalletRequestAllCallback errorResponse = gson.fromJson(jsonElement, GetWalletRequestAllCallback.class);
                        String error_message = errorResponse.getMessage();
                        if (error_message != null && !error_message.isEmpty())
                            Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {

                    }
                } else if (response.errorBody() != null && response.code() == 401) {
                    JsonParser parser = new JsonParser();
                    try {
                        JsonElement jsonElement = parser.parse(response.errorBody().string());
                        Gson gson = new Gson();
                        LoginResponse errorResponse = gson.fromJson(jsonElement, LoginResponse.class);
                        String error_message = errorResponse.getMessage();
                        if (context != null && error_message != null && !error_message.isEmpty())
                            Toast.makeText(context, error_message, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {

                    }
                } else {
                    if (context != null)
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetWalletRequestAllCallback> call, Throwable t) {
                hideProgress();
                // Passing the throwable lets fetchErrorMessage pick the timeout text when it is a
                // TimeoutException.
                mAdapter.showRetry(true, fetchErrorMessage(t));
                t.printStackTrace();
            }
        });
    }

    /**
     * True when the connectivity service reports an active network. This only shows that a network
     * exists, not that the server can be reached.
     */
    private boolean isNetworkConnected() {
        return context != null && ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Picks the message in order of priority: no active network first, then a TimeoutException,
     * then the unknown-error text. A null throwable can give only the first or the last.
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
     * Builds the paged request without sending it. User and dealer types, compared ignoring case,
     * ask for the stored user_id with empty dates whatever id and dates are passed. Other types
     * send the given id and dates.
     */
    private Call<GetWalletRequestAllCallback> callRequest(String token, String userId, String startDate, String endDate, int currentPage, int SIZE) {
        if (user_type.equalsIgnoreCase("user") || user_type.equalsIgnoreCase("dealer")) {
            Log.e("USERS : ", "\n" + userId + "      \n" + startDate + "      \n" + endDate + "      \n" + currentPage + "      \n" + SIZE);
            return api.getWalletRequestAllFilterWithPages(token, user_id, "", "", currentPage, SIZE);
        } else {
            return api.getWalletRequestAllFilterWithPages(token, userId, startDate, endDate, currentPage, SIZE);
        }
    }

    /**
     * One handler for all the filter controls, dispatched by which view was tapped. Each check
     * compares against a different view, so at most one branch runs per tap.
     */
    @Override
    public void onClick(View v) {


        if (v == et_start_date) {
            // The picker opens on today's date, and the max date set below stops it from going
            // past today.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            final String month;

                            // monthOfYear counts from 0, so 1 is added and months below 10 get a
                            // leading zero. For example, monthOfYear 2 gives 03, 9 gives 10 and 11
                            // gives 12.
                            if (monthOfYear == 9)
                                month = String.valueOf(monthOfYear + 1);
                            else if (monthOfYear <= 8)
                                month = "0" + (monthOfYear + 1);
                            else
                                month = String.valueOf(monthOfYear + 1);

                            String date = "";
                            // Days below 10 are padded too, so day 5 becomes 05.
                            if (dayOfMonth < 10)
                                date = "0" + dayOfMonth;
                            else
                                date = String.valueOf(dayOfMonth);

                            // The field shows day-month-year, the form convertDate later parses,
                            // while startDate1 holds year-month-day for the request.
                            et_start_date.setText(date + "-" + month + "-" + year);
                            startDate1 = year + "-" + month + "-" + date;
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }
        // Same formatting as the start picker. The end date may stay empty when Apply is pressed.
        if (v == et_end_date) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            final String month;

                            if (monthOfYear == 9)
                                month = String.valueOf(monthOfYear + 1);
                            else if (monthOfYear <= 8)
                                month = "0" + (monthOfYear + 1);
                            else
                                month = String.valueOf(monthOfYear + 1);

                            String date = "";
                            if (dayOfMonth < 10)
                                date = "0" + dayOfMonth;
                            else
                                date = String.valueOf(dayOfMonth);

                            et_end_date.setText(date + "-" + month + "-" + year);
                            endDate1 = year + "-" + month + "-" + date;
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        }

        // The filter icon toggles between the panel and the list. Closing the panel clears the
        // account choice held in GlobalApplication. Opening it clears the three text fields, while
        // startDate1 and endDate1 keep the last picked dates.
        if (v == ivfilter) {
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

        if (v == btnApply) {

            if (swipeRefreshLayout != null && tv_no_record_found != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                tv_no_record_found.setVisibility(View.GONE);
            }

            // Here the type check is exact. Only a type of user sends its own stored id; dealer
            // and every other type need an account chosen in the dialog.
            String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
            if (user_type != null && user_type.equals("user")) {
                String userID = SharedPrefManager.getInstance(context).getUser().get_id();
                String startDate = startDate1;
                String endDate = endDate1;

                // A start date is required, while an empty end date is still sent.
                if (context != null && userID != null && !userID.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userID != null && !userID.isEmpty() && startDate != null && !startDate.isEmpty()) {
                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);

                    loadFirstPage(userID, startDate, endDate);
                }
            } else {
                // GlobalApplication.getUserId_2 supplies the chosen account. Empty means none was
                // picked, and null falls through every earlier check to the last one.
                String userID = GlobalApplication.getUserId_2();
                String startDate = startDate1;
                String endDate = endDate1;

                if (context != null && userID != null && userID.isEmpty()) {
                    Toast.makeText(context, "please select the user.", Toast.LENGTH_SHORT).show();
                } else if (context != null && userID != null && !userID.isEmpty() && startDate != null && startDate.isEmpty()) {
                    Toast.makeText(context, "Please select the start date.", Toast.LENGTH_SHORT).show();
                } else if (userID != null && !userID.isEmpty() && startDate != null && !startDate.isEmpty()) {
                    llFilter.setVisibility(View.GONE);
                    llList.setVisibility(View.VISIBLE);

                    loadFirstPage(userID, startDate, endDate);
                } else if (userID == null) {
                    if (context != null) {
                        Toast.makeText(context, "No user in record.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        if (v == et_search_user_dealer) {
            openSearchDialog();
        }
    }

    /**
     * Prepares the shared dialog before each showing. It empties the search box and sets a fresh
     * empty adapter, so results from an earlier opening are gone. Every change that leaves text in
     * the box sends a search, while emptying the box keeps the last results on screen.
     */
    private void openSearchDialog() {
        final EditText et_search = dialog.findViewById(R.id.et_search);
        et_search.setText("");
        ImageView iv_close_dialog = dialog.findViewById(R.id.iv_close_dialog);
        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerview);
        userList = new ArrayList<SearchAllData>();
        userList.clear();
        userListadapter = new UsersFilterAdpter(context, userList);
        recyclerView.setAdapter(userListadapter);

        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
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
                if (s.length() > 0)
                    loadSearchData(s.toString(), recyclerView);
            }
        });

        showDialog();
    }

    /**
     * Both dialog helpers check isShowing, so a repeated tap neither shows nor dismisses the
     * dialog twice.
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
     * Receives the account picked in the dialog list. It keeps the name and id here, puts the name
     * in the field, and stores id, name, type and mobile in GlobalApplication, where
     * setUserAndDate reads name, type and mobile for the header. Then it closes the dialog.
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
     * Clears only when all three fields exist. startDate1, endDate1 and the GlobalApplication
     * values are left as they are.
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
     * Refreshes the header above the list from the filter fields and the chosen account. Dates
     * come from the day-month-year text in the fields and are shown through convertDate; an empty
     * field leaves its label unchanged. A type of exactly user shows the logged-in profile, and
     * any other type shows the GlobalApplication choice with the name upper-cased. A
     * NullPointerException stops the update silently.
     */
    private void setUserAndDate() {

        try {

            if (et_start_date != null && et_start_date.getText() != null && !et_start_date.getText().toString().isEmpty()) {
                String startDate = et_start_date.getText().toString();
                String cDate = convertDate(startDate);
                if (cDate != null && !cDate.isEmpty())
                    tv_start_date.setText(cDate);
                else
                    tv_start_date.setText("");
            }

            if (et_end_date != null && et_end_date.getText() != null && !et_end_date.getText().toString().isEmpty()) {
                String endDate = et_end_date.getText().toString();
                String cDate = convertDate(endDate);
                if (cDate != null && !cDate.isEmpty())
                    tv_end_date.setText(cDate);
                else
                    tv_end_date.setText("");
            }

            String user_type = SharedPrefManager.getInstance(context).getUser().getUser_type();
            if (user_type != null && !user_type.isEmpty() && user_type.equals("user")) {
                String userName = SharedPrefManager.getInstance(context).getUser().getName();
                String userMobile = SharedPrefManager.getInstance(context).getUser().getMobile();
                if (tv_user != null)
                    tv_user.setText(userName);
                if (tv_user_mobile != null)
                    tv_user_mobile.setText(userMobile);
                if (tv_user_type != null)
                    tv_user_type.setText("(" + user_type + ")");
            } else {
                if (GlobalApplication.getUserName() != null && !GlobalApplication.getUserName().isEmpty())
                    tv_user.setText(GlobalApplication.getUserName().toUpperCase());
                if (GlobalApplication.getUserType() != null && !GlobalApplication.getUserType().isEmpty())
                    tv_user_type.setText("(" + GlobalApplication.getUserType() + ")");
                if (GlobalApplication.getMobileNoFiltered() != null && !GlobalApplication.getMobileNoFiltered().isEmpty())
                    tv_user_mobile.setText(GlobalApplication.getMobileNoFiltered());
            }

        } catch (NullPointerException ex) {

        }
    }

    /**
     * Turns day-month-year text into a short month name, the day and the year, with no space after
     * the comma, using the default locale; for example, month 03 comes out as Mar in English. Text
     * that does not parse leaves the date null, so formatting throws and the outer catch returns
     * empty text, which setUserAndDate shows as an empty label.
     */
    public String convertDate(String dateInString) {

        String reformattedStr = "";
        try {
            final String OLD_FORMAT = "dd-MM-yyyy";
            final String NEW_FORMAT = "MMM dd,yyyy";

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            Date d = null;
            try {
                d = sdf.parse(dateInString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdf.applyPattern(NEW_FORMAT);
            reformattedStr = sdf.format(d);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

}
