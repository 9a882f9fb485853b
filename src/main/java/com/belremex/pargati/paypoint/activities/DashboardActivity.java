package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belremex.pargati.paypoint.R;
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

        // Recharge

        // Users and dealers

        // Remittance
        entry(R.id.btnRemittance, RemittanceActivity.class);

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
