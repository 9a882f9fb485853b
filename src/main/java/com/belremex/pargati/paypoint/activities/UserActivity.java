/*
 * Shows the user list ten rows per page and lets the user search it on the server. onCreate loads
 * page 1, and each pull on the swipe layout asks for the next page and appends it through the
 * adapter. isLoading keeps a second page request from starting while one is pending. Typing two or
 * more characters replaces the rows with search results, and emptying the field clears them and
 * reloads from page 1. The add-user row opens a form fragment in the list container.
 */
package com.belremex.pargati.paypoint.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.UserAdapterNew;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.fragments.AddUsersFragment;
import com.belremex.pargati.paypoint.model.GetUsersData;
import com.belremex.pargati.paypoint.model.UserResponse;
import com.belremex.pargati.paypoint.paginationutils.PagingAdapterCallback;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivity extends BaseActivity implements PagingAdapterCallback {

    private static final String TAG = "OrdersActivity";
    LinearLayoutManager linearLayoutManager;
    Api api;
    private LinearLayoutManager layoutManager;
    private Context context = this;
    private RecyclerView recyclerView;
    private UserAdapterNew mAdapter;
    private List<GetUsersData> userList = new ArrayList<>();
    /**
     * Starts true, so pulls made before the first page returns are ignored; each page reply or
     * failure sets it false again.
     */
    private Boolean isLoading = true;
    private RecyclerView rv;
    private TextView tvAdd;
    private ImageView ivAddUsers;
    private RelativeLayout rlAddUser;
    EditText edt_search;
    SwipyRefreshLayout swipeRefreshLayout;
    /**
     * Pages start at 1. The refresh listener increments this value; a page that fails sets it
     * back, so the next pull asks for that page again.
     */
    private int currentPage = 1;
    String retrivedToken = "";
    private ProgressDialog progress;
    private TextView tv_no_record_found;
    private ImageView ivBack;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user);
        tvAdd = findViewById(R.id.tvAdd);
        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        tvAdd.setVisibility(View.VISIBLE);
        rlAddUser = findViewById(R.id.rlAddUser);
        edt_search = findViewById(R.id.edt_search);
        ivAddUsers = findViewById(R.id.ivAddUsers);
        // The fragment replaces the container's content and is put on the back stack under "user".
        rlAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUsersFragment fragment = new AddUsersFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rvContainer, fragment);
                transaction.addToBackStack("user");
                transaction.commit();
            }
        });

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rv = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.main_swiperefresh);
        SharedPreferences sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrivedToken = sharedPreferences.getString("TOKEN", null);
        mAdapter = new UserAdapterNew(this);
        rv.setHasFixedSize(true);

        // The layout manager is set three times; only the last one, a vertical list that is not
        // reversed, stays in effect.
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);
        api = RetrofitClient.getmInstance().getApi();

        loadNextPage(currentPage);

        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A pull while a page is pending does nothing; otherwise it marks loading and
                // requests the next page number.
                if (!isLoading) {
                    isLoading = true;
                    currentPage += 1;
                    loadNextPage(currentPage);
                }

            }
        });


        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches start at two characters, and each further edit sends another request; a
                // single character changes nothing.
                if(mAdapter!=null && s.length()>1){
                    filter(s.toString());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field drops the search results and loads the list again from page 1.
                if(s.toString().length()==0){
                    mAdapter.updateAfterSearch(new ArrayList<>());
                    currentPage = 1;
                    loadNextPage(currentPage);
                }
            }
        });
    }



    /**
     * Passes the text straight to the server search; nothing is filtered on the device.
     */
    void filter(String text){
        loadSearchData(text);


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Requests the given page with a fixed size of ten, through a path such as "user/users/3/10"
     * for page 3. Every outcome stops the refresh spinner and hides progress. A good reply with
     * rows appends them. A failed status or a network failure hides the list, shows the no-record
     * text and sets currentPage to page - 1, so a failed page 3 leaves it at 2.
     */
    private void loadNextPage(int page) {
        Log.d(TAG, "loadNextPage: " + page);
        String path = "user/users/" + page + "/10";
        showProgress();
        callUsersApi(retrivedToken, path).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                hideProgress();
                isLoading = false;
                // A reply counts only with an HTTP success status and a parsed body.
                if (response != null && response.body() != null && response.isSuccessful()) {
                    Log.e("User Activity ", new Gson().toJson(response.body()));
                    userList = response.body().getData();
                    if (userList != null
                            && userList.size() > 0) {
                        // New rows go after those already in the adapter, so pages accumulate.
                        mAdapter.addAll(userList);
                        mAdapter.notifyDataSetChanged();
                        rv.setVisibility(View.VISIBLE);
                        tv_no_record_found.setVisibility(View.GONE);
                    } else {
                        // An empty page past the last one keeps the rows already shown.
                        if (rv != null && tv_no_record_found != null && mAdapter.getItemCount() == 0) {
                            rv.setVisibility(View.GONE);
                            tv_no_record_found.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The list is hidden even when earlier pages are loaded, and the toast appears
                    // only for a failed status, not for a network failure.
                    currentPage = page - 1;
                    if (context != null) {
                        rv.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                hideProgress();
                currentPage = page - 1;
                rv.setVisibility(View.GONE);
                tv_no_record_found.setVisibility(View.VISIBLE);
                isLoading = false;
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the search text to the admin search endpoint and hands the matches to
     * updateAfterSearch. Unlike page loads, it shows no progress dialog and leaves currentPage and
     * isLoading alone. An empty result hides the list, and an error status shows the raw error
     * body as a toast.
     */
    private void loadSearchData(String matches) {
        Log.d(TAG, "User loadSearchData: " + matches);
        callAdminSearchApi(retrivedToken, matches).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response != null && response.body() != null && response.isSuccessful()) {

                    Log.e("User ", "LoadSearchData : " + new Gson().toJson(response.body()));

                    userList = new ArrayList<>();
                    userList.clear();
                    userList = response.body().getData();
                    if (userList != null
                            && userList.size() > 0) {
                        mAdapter.updateAfterSearch(userList);
                        rv.setVisibility(View.VISIBLE);
                        tv_no_record_found.setVisibility(View.GONE);

                    } else {
                        if (rv != null && tv_no_record_found != null) {
                            rv.setVisibility(View.GONE);
                            tv_no_record_found.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (context != null) {
                        rv.setVisibility(View.GONE);
                        tv_no_record_found.setVisibility(View.VISIBLE);
                        try {
                            // Reading the error body can throw IOException; when it does, that
                            // exception's message is shown instead, if it has one.
                            Toast.makeText(context, "" + response.errorBody().string(), Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            if (e.getMessage() != null) {
                                Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed search only stops the spinner; the list keeps its previous rows.
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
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
     * Online means only that an active network exists; it says nothing about reaching the server.
     */
    private boolean isNetworkConnected() {
        return context != null && ((ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Defaults to the unknown-error text, and a missing network takes precedence over a timeout.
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

    private Call<UserResponse> callUsersApi(String token, String path) {
        return api.getUsersWithPage(token, path);
    }
    private Call<UserResponse> callAdminSearchApi(String token, String search) {
        return api.getAdminSearch(token, search);
    }
}
