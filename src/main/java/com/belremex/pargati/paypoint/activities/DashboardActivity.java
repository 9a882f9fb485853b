/*
 * Builds the home screen for the user saved in SharedPrefManager and wires each button to start an
 * activity or to open a fragment in R.id.rvContainer. Each fragment goes on the back stack. A
 * back-stack listener hides the home layout while any fragment is stacked and shows it again once
 * the stack is empty, so openFragment and setHomeScreen control that visibility without touching
 * views. Popular services load asynchronously with the token from prefs "MY_APP". The user type
 * decides which user and dealer buttons stay visible.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.adapters.PopularServiceAdapter;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.fragments.MyAccountFragment;
import com.belremex.pargati.paypoint.fragments.NewUserRequestFragment;
import com.belremex.pargati.paypoint.fragments.ReportsFragment;
import com.belremex.pargati.paypoint.fragments.SettingsFragment;
import com.belremex.pargati.paypoint.model.callback.GetPopularServiceCallback;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: one entry per screen the app offers. Fragments open over it in R.id.rvContainer;
 * their back arrows call setHomeScreen().
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Expects login to have saved a user; its name and type fill the welcome string and drive
        // the role checks below.
        User user = SharedPrefManager.getInstance(this).getUser();
        ((TextView) findViewById(R.id.tvWelcome)).setText(getString(R.string.welcome, user.getName(), user.getUser_type()));

        View llHome = findViewById(R.id.llHome);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Visibility follows the back-stack count. After openFragment the count is 1, so llHome is
        // GONE. After setHomeScreen pops everything the count is 0, so it is VISIBLE again.
        fragmentManager.addOnBackStackChangedListener(() ->
                llHome.setVisibility(fragmentManager.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        // Wallet
        entry(R.id.btnWalletHistory, WalletHistoryActivity.class);
        entry(R.id.btnWalletRequests, WalletRequestAllActivity.class);
        entry(R.id.btnBalanceTransfer, TransferAmountActivity.class);
        entry(R.id.btnRemittanceRequests, AllRemitanceWalletRequestActivity.class);

        // Recharge
        entry(R.id.btnRechargeHistory, RechargeHistoryActivity.class);
        // Opens the same history activity but adds the extra "type" set to "INDIAN"; the plain
        // entry above passes no extra.
        entry(R.id.btnRechargeHistoryIndia, new Intent(this, RechargeHistoryActivity.class).putExtra("type", "INDIAN"));
        RecyclerView rvPopularServices = findViewById(R.id.rvPopularServices);
        // The token may be null if none was stored; it is sent as the Authorization header.
        RetrofitClient.getmInstance().getApi().getPopularServices(getSharedPreferences("MY_APP", MODE_PRIVATE).getString("TOKEN", null))
                .enqueue(new Callback<GetPopularServiceCallback>() {
                    @Override
                    public void onResponse(Call<GetPopularServiceCallback> call, Response<GetPopularServiceCallback> response) {
                        // The adapter is set only for a successful answer with a body and data. A
                        // failed call, an error status or missing data leaves the list with no
                        // adapter, and onFailure does nothing.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            rvPopularServices.setAdapter(new PopularServiceAdapter(DashboardActivity.this, response.body().getData()));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPopularServiceCallback> call, Throwable t) {
                    }
                });

        // Users and dealers
        entry(R.id.btnUsers, UserActivity.class);
        entry(R.id.btnDealers, DealersActivity.class);
        findViewById(R.id.btnNewUserRequests).setOnClickListener(v -> openFragment(new NewUserRequestFragment()));
        // Users are managed by the admin and by dealers (their own users); dealers by the admin.
        if ("user".equals(user.getUser_type())) {
            // A "user" loses both the user list and the new-user requests; dealers and the admin
            // keep them.
            findViewById(R.id.btnUsers).setVisibility(View.GONE);
            findViewById(R.id.btnNewUserRequests).setVisibility(View.GONE);
        }
        // Only "admin" sees Dealers; any other type, including null, hides it. For example, a
        // "dealer" keeps Users and New user requests but not Dealers.
        findViewById(R.id.btnDealers).setVisibility("admin".equals(user.getUser_type()) ? View.VISIBLE : View.GONE);

        // Remittance
        entry(R.id.btnRemittance, RemittanceActivity.class);

        // Account
        findViewById(R.id.btnMyAccount).setOnClickListener(v -> openFragment(new MyAccountFragment()));
        findViewById(R.id.btnSettings).setOnClickListener(v -> openFragment(new SettingsFragment()));
        findViewById(R.id.btnReports).setOnClickListener(v -> openFragment(new ReportsFragment()));
    }

    private void entry(int id, Class<?> screen) {
        // Shorthand that builds an explicit Intent for the activity class.
        entry(id, new Intent(this, screen));
    }

    private void entry(int id, Intent intent) {
        // One Intent instance is built at setup and reused for every tap.
        findViewById(id).setOnClickListener(v -> startActivity(intent));
    }

    private void openFragment(Fragment fragment) {
        // replace drops whatever fragment is in the container. addToBackStack makes each open one
        // entry, so Back or setHomeScreen returns to home and the listener updates llHome.
        getSupportFragmentManager().beginTransaction().replace(R.id.rvContainer, fragment).addToBackStack(null).commit();
    }

    public void setHomeScreen() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, bringing the count to 0 so
        // the listener shows the home layout.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
