/*
 * Shows a paged list of remittance top-up requests. onCreate reads the saved token, wires the
 * list, then calls loadData for page 1 with a page size of 10. As the user scrolls,
 * PaginationScrollListener calls loadMoreItems, which bumps page and calls loadData again. Each
 * successful response appends to allWalletRequestList and recomputes TOTAL_PAGES and isLastPage
 * from the server's record count. isLoading and isLastPage are the flags the scroll listener reads
 * to decide whether to ask for more.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.RemmitanceNotificationAdapter;
import com.belremex.pargati.paypoint.api.Api;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestData;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestModel;
import com.belremex.pargati.paypoint.paginationutils.PaginationScrollListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllRemitanceWalletRequestActivity extends BaseActivity implements  View.OnClickListener {
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout main_swiperefresh;
    private Api api;

    /**
     * Read from the MY_APP preferences in onCreate. It is null if no TOKEN was saved, and it is
     * sent unchanged with every request.
     */
    private String retrieverToken = "";
    private RemmitanceNotificationAdapter adapter;
    private int page = 1;
    /**
     * Starts at 2 and is replaced by the first successful response, so loadMoreItems can ask for
     * page 2 before the real count is known.
     */
    private int TOTAL_PAGES = 2;

    private LinearLayoutManager linearLayoutManager;
    private TextView tv_no_records;
    /**
     * Only grows: each successful page is appended to it, and nothing here clears it.
     */
    ArrayList<RemmitanceRequestData> allWalletRequestList = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_remitance_wallet_request);
        api = RetrofitClient.getmInstance().getApi();
        SharedPreferences prefs = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        retrieverToken = prefs.getString("TOKEN", null);

        initViews();
        loadData();
    }

    private void initViews() {

        iv_back = findViewById(R.id.ivBackButtonAllWalletRequest);
        iv_back.setOnClickListener(this);

        main_swiperefresh = findViewById(R.id.main_swiperefresh);


        tv_no_records = findViewById(R.id.tv_no_records);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new RemmitanceNotificationAdapter(this,allWalletRequestList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Stops at the known page count. page is bumped before loadData runs, because
                // loadData reads the field to choose which page to fetch.
                if (page < TOTAL_PAGES) {
                    isLoading = true;
                    page++;
                    loadData();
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
                return isLoading ;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ivBackButtonAllWalletRequest:
                finish();
                break;
        }

    }

    /**
     * Appends one page of remittance top-up requests, the page the field page names. While it
     * loads, the adapter's no-data row asks for no further page.
     */
    private  void loadData(){
        isLoading = true;
        showProgress();
        api.getRemmitanceRequests(retrieverToken, page, 10).enqueue(new Callback<RemmitanceRequestModel>() {
            @Override
            public void onResponse(Call<RemmitanceRequestModel> call, Response<RemmitanceRequestModel> response) {
                hideProgress();
                isLoading = false;
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // Ceiling division by the page size of 10. For example, 25 records give
                    // (25+9)/10 = 3 pages, 20 records give 2, and 0 records give 0.
                    TOTAL_PAGES = (response.body().getTotalRecords() + 9) / 10;
                    // For example, on page 3 of 3, or when there are 0 pages, this sets
                    // isLastPage, and the scroll listener stops asking for more.
                    isLastPage = page >= TOTAL_PAGES;
                    allWalletRequestList.addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<RemmitanceRequestModel> call, Throwable t) {
                hideProgress();
                isLoading = false;
            }
        });
    }
}
