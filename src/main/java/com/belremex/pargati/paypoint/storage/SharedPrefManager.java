/*
 * A singleton built the same way as SharedPrefCategory. It stores the logged-in user's five
 * identity fields in the private prefs file MY_APP and rebuilds a User from them.
 */
package com.belremex.pargati.paypoint.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.belremex.pargati.paypoint.model.User;

/**
 * Keeps the logged-in user in prefs "MY_APP", beside the token.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "MY_APP";
    private static SharedPrefManager mInstance;
    private final Context mCtx;

    private SharedPrefManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    public static synchronized SharedPrefManager getInstance(Context mCtx) {
        if (mInstance == null || mInstance.mCtx != mCtx.getApplicationContext()) {
            mInstance = new SharedPrefManager(mCtx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Puts all five strings into one editor and applies them once, so the fields are written
     * together. A null getter value is stored as null for that key.
     */
    public void saveUser(User user) {
        mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("_id", user.get_id())
                .putString("name", user.getName())
                .putString("email", user.getEmail())
                .putString("mobile", user.getMobile())
                .putString("user_type", user.getUser_type())
                .apply();
    }

    /**
     * Never returns null. When nothing was saved it returns a User whose five fields are all null,
     * so a null get_id() means no user is stored. Fields that were never saved, such as the
     * address and balance, always come back null or 0.0.
     */
    public User getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new User(
                sharedPreferences.getString("_id", null),
                sharedPreferences.getString("name", null),
                sharedPreferences.getString("email", null),
                sharedPreferences.getString("mobile", null),
                sharedPreferences.getString("user_type", null)
        );
    }
}
