/*
 * Routes each app start using prefs "MY_APP". On the first launch it sets "INTRO_SHOWN" and shows
 * three intro pages in a ViewPager2, then returns. On later launches a stored non-empty token
 * sends the user to the dashboard; otherwise it sends them to login. Either way this activity
 * finishes, so it is not left on the back stack.
 */
package com.belremex.pargati.paypoint.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.fragments.Intro1;
import com.belremex.pargati.paypoint.fragments.Intro2;
import com.belremex.pargati.paypoint.fragments.Intro3;

/**
 * The launcher. On the first launch it shows the three intro pages; their skip / got-it start it
 * again, and from then on it sends a logged-in user to the dashboard and anyone else to login.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("MY_APP", MODE_PRIVATE);
        if (!preferences.getBoolean("INTRO_SHOWN", false)) {
            // The flag is saved before the pages are shown, so the intro appears only once, even
            // if the user leaves part-way through.
            preferences.edit().putBoolean("INTRO_SHOWN", true).apply();
            setContentView(R.layout.activity_main);
            ViewPager2 vpIntro = findViewById(R.id.vpIntro);
            vpIntro.setAdapter(new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Position 0 gives Intro1 and 1 gives Intro2; any other position gives Intro3.
                    // The count of 3 keeps positions in 0..2.
                    return position == 0 ? new Intro1() : position == 1 ? new Intro2() : new Intro3();
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
            return;
        }
        String token = preferences.getString("TOKEN", null);
        // An empty stored token counts as logged out, the same as a missing one.
        boolean loggedIn = token != null && !token.isEmpty();
        startActivity(new Intent(this, loggedIn ? DashboardActivity.class : LoginActivity.class));
        finish();
    }
}
