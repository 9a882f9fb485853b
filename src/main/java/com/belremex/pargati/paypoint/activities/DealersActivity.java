/*
 * Lists dealer users ten at a time and lets the user search them by text. onCreate reads the saved
 * token, sets up the list and loads page 1. Each pull on the SwipyRefreshLayout advances
 * currentPage and loads the next page. Typing runs a search whose results go to the adapter
 * through updateAfterSearch, and clearing the field reloads from page 1. Paged results go through
 * addAll. isLoading keeps a pull from starting a second page request while one is pending, but
 * searches and the reload after clearing do not check it.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.DealerUsersAdapterNew;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealersActivity extends BaseActivity implements PagingAdapterCallback{
    private static final String TAG = "OrdersActivity";

    SwipyRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private RecyclerView rv;
    private int currentPage = 1;
    private DealerUsersAdapterNew mAdapter;
    /**
     * Set to the activity itself and not reassigned here, so the context != null checks below
     * always pass.
     */
    private Context context = this;
    private TextView tvTitle,tv_no_record_found;

    private ImageView ivBack, ivAddUsers;
    private ProgressDialog progress;
    LinearLayoutManager linearLayoutManager;

    private List<UploadUserTypeResponse.DealerUsers> userList;

    EditText edt_search_dealer;

    Api api;
    String retrivedToken = "";
    /**
     * Starts true, so a pull made before the first page returns is ignored. The callbacks in
     * loadNextPage set it back to false.
     */
    private Boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dealerusers);

        tvTitle = findViewById(R.id.tvTitle);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        tvTitle.setText("Dealers");

        ivAddUsers = findViewById(R.id.ivAddUsers);
        ivAddUsers.setVisibility(View.GONE);
        edt_search_dealer = findViewById(R.id.edt_search_dealer);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rv = findViewById(R.id.recyclerViewDealerUsers);
        swipeRefreshLayout = findViewById(R.id.main_swiperefresh);
        retrivedToken = getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null);

       mAdapter = new DealerUsersAdapterNew(this);
        rv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // Only the last layout manager set on the list stays in use: this vertical, non-reversed
        // one. The two set just before it are replaced.
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
        api = RetrofitClient.getmInstance().getApi();
        // The first page request is sent before the pull and search listeners are attached. Its
        // callback runs later on the main thread, after onCreate has finished.
        loadNextPage(currentPage);

        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                // Pulls from either end are treated alike, since direction is not read. A pull
                // made while a page is pending is ignored, and its spinner stays until that page's
                // callback clears it.
                if (!isLoading) {
                    isLoading = true;
                    currentPage += 1;
                    loadNextPage(currentPage);
                }
            }
        });
        edt_search_dealer.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a search request once the adapter exists, except an
                // emptied field (afterTextChanged reloads the list). Nothing delays or batches them.
                if (mAdapter == null || s.length() == 0) {

                } else {
                    filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field drops the search results and loads the list again from page 1.
                if (s.toString().length() == 0) {
                    // Hands the adapter an empty list before page 1 is fetched again. isLoading is
                    // not checked here, so this request can run alongside one that is still
                    // pending.
                    mAdapter.updateAfterSearch(new ArrayList<>());
                    currentPage = 1;
                    loadNextPage(currentPage);
                }
            }
        });
    }
    void filter(String text) {
        loadSearchData(text);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void loadNextPage(int page) {
        Log.d(TAG, "loadNextPage: " + page);
        showProgress();
        // The page number and page size go into the path. For example, page 3 gives
        // user/all/dealers/3/10.
        String pagination_url = "user/all/dealers/" + page + "/10";
        callDealersApi(retrivedToken,pagination_url).enqueue(
                new Callback<UploadUserTypeResponse>() {
                    @Override
                    public void onResponse(Call<UploadUserTypeResponse> call, Response<UploadUserTypeResponse> response) {
                        // Clears the pull spinner and the progress indicator whatever the outcome,
                        // before the body is looked at.
                        swipeRefreshLayout.setRefreshing(false);
                        hideProgress();
                        isLoading = false;
                        // Success needs both a 2xx status and a body. Anything else goes to the
                        // else branch, which steps the page back.
                        if(response != null && response.body() != null && response.isSuccessful()) {

                            userList = response.body().getData();
                            Log.e("Dealer Activity ",new Gson().toJson(response.body()));
                            // A non-empty page is passed to the adapter's addAll, and the list is
                            // made visible with the empty-state text hidden.
                            if (userList != null && userList.size() > 0) {
                                mAdapter.addAll(userList);
                                mAdapter.notifyDataSetChanged();
                                rv.setVisibility(View.VISIBLE);
                                tv_no_record_found.setVisibility(View.GONE);
                            } else {
                                // An empty page past the last one keeps the rows already shown.
                                if(rv != null && tv_no_record_found != null && mAdapter.getItemCount() == 0) {
                                    rv.setVisibility(View.GONE);
                                    tv_no_record_found.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else {
                            // A failed page is asked for again by the next pull.
                            currentPage = page - 1;
                            // Unlike an empty page, an error hides the list even when earlier
                            // pages are loaded.
                            if(context != null) {
                                rv.setVisibility(View.GONE);
                                tv_no_record_found.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<UploadUserTypeResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        hideProgress();
                        // Steps currentPage back as the error branch does, so the next pull or
                        // retryPageLoad targets the same page. For example, a failure on page 4
                        // leaves currentPage at 3. The list is hidden here even when earlier rows
                        // exist.
                        currentPage = page - 1;
                        rv.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        t.printStackTrace();
                        isLoading = false;
                    }
                });
    }
    private void loadSearchData(String search) {
        showProgress();
        Log.d(TAG, "Dealer loadSearchData: " + search);
        // Each keystroke sends its own request, and nothing cancels an earlier search. Results are
        // applied in the order the replies arrive, and this path never touches isLoading.
        callDealerSerachApi(retrivedToken,search).enqueue(
                new Callback<UploadUserTypeResponse>() {
                    @Override
                    public void onResponse(Call<UploadUserTypeResponse> call, Response<UploadUserTypeResponse> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        hideProgress();
                        if (response != null && response.body() != null && response.isSuccessful()) {
                            String data = new Gson().toJson(response.body());
                            userList = new ArrayList<>();
                            userList.clear();
                            // The empty list made just above is replaced at once; only the body's
                            // data is used.
                            userList = response.body().getData();
                            Log.e("Dealer ", "LoadSearchData : " + data);
                            if (userList != null && userList.size() > 0) {
                                // Search results go through updateAfterSearch, not the addAll that
                                // paging uses. currentPage is left as it was, so a later pull
                                // carries on from the last paged number.
                                mAdapter.updateAfterSearch(userList);
                                rv.setVisibility(View.VISIBLE);
                                tv_no_record_found.setVisibility(View.GONE);
                            } else {
                                // An empty result hides the list, whatever it held before.
                                if (rv != null && tv_no_record_found != null) {
                                    rv.setVisibility(View.GONE);
                                    tv_no_record_found.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else {
                            // A non-2xx or bodiless reply only shows a toast; the list and its
                            // visibility stay as they were.
                            if(context != null) {
                                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<UploadUserTypeResponse> call, Throwable t) {
                        // A failed search only clears the spinners and logs the error; the user
                        // sees no message.
                        swipeRefreshLayout.setRefreshing(false);
                        hideProgress();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void retryPageLoad() {
        // The page after the last one loaded is the one that failed.
        currentPage += 1;
        loadNextPage(currentPage);
    }

    /**
     * Reports only whether some network is active, not whether the server can be reached.
     * getActiveNetworkInfo returns null when no network is active.
     */
    private boolean isNetworkConnected() {
        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        }
        else
            return false;
    }

    /**
     * Picks a message by cause, checking in order: no network, then a TimeoutException, else the
     * generic text. With no network, the no-internet text wins even when the throwable is a
     * timeout.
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
     * Passes the token and the relative page path built in loadNextPage straight to
     * getDealersWithPage.
     */
    private Call<UploadUserTypeResponse> callDealersApi(String retrivedToken, String pagination_url) {
        return api.getDealersWithPage(retrivedToken,pagination_url);
    }

    /**
     * The search text is passed unchanged as the mobile-number argument of getDealerSearch.
     */
    private Call<UploadUserTypeResponse> callDealerSerachApi(String token, String mobile_number){
        return api.getDealerSearch(token,mobile_number);
    }

}
