package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.fragments.NewUserRequestFragment;
import com.belremex.pargati.paypoint.model.User;
import com.belremex.pargati.paypoint.storage.SharedPrefManager;

/**
 * The home screen: one entry per screen the app offers. Fragments open over it in R.id.rvContainer;
 * their back arrows call setHomeScreen().
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        User user = SharedPrefManager.getInstance(this).getUser();
        ((TextView) findViewById(R.id.tvWelcome)).setText(getString(R.string.welcome, user.getName(), user.getUser_type()));

        View llHome = findViewById(R.id.llHome);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(() ->
                llHome.setVisibility(fragmentManager.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        // Wallet
        entry(R.id.btnWalletHistory, WalletHistoryActivity.class);
        entry(R.id.btnWalletRequests, WalletRequestAllActivity.class);
        entry(R.id.btnBalanceTransfer, TransferAmountActivity.class);
        entry(R.id.btnRemittanceRequests, AllRemitanceWalletRequestActivity.class);

        // Recharge

        // Users and dealers
        entry(R.id.btnUsers, UserActivity.class);
        entry(R.id.btnDealers, DealersActivity.class);
        findViewById(R.id.btnNewUserRequests).setOnClickListener(v -> openFragment(new NewUserRequestFragment()));
        // Users are managed by the admin and by dealers (their own users); dealers by the admin.
        if ("user".equals(user.getUser_type())) {
            findViewById(R.id.btnUsers).setVisibility(View.GONE);
            findViewById(R.id.btnNewUserRequests).setVisibility(View.GONE);
        }
        findViewById(R.id.btnDealers).setVisibility("admin".equals(user.getUser_type()) ? View.VISIBLE : View.GONE);

        // Remittance

        // Account
    }

    private void entry(int id, Class<?> screen) {
        entry(id, new Intent(this, screen));
    }

    private void entry(int id, Intent intent) {
        findViewById(id).setOnClickListener(v -> startActivity(intent));
    }

    private void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.rvContainer, fragment).addToBackStack(null).commit();
    }

    public void setHomeScreen() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
