/*
 * A process-wide singleton over the private prefs file CATEGORY, which stores string values by
 * key.
 */
package com.belremex.pargati.paypoint.storage;

import android.content.Context;

/**
 * Small string values the screens hand each other: the remittance step ("remittance_type"), the
 * chosen service's "type" and "plan_type".
 */
public class SharedPrefCategory {
    private static final String SHARED_PREF_NAME = "CATEGORY";
    private static SharedPrefCategory mInstance;
    private final Context mCtx;

    private SharedPrefCategory(Context mCtx) {
        this.mCtx = mCtx;
    }

    public static synchronized SharedPrefCategory getInstance(Context mCtx) {
        // Keeps only the application context, so holding the singleton does not keep an Activity
        // alive, and callers may pass any Context.
        if (mInstance == null || mInstance.mCtx != mCtx.getApplicationContext()) {
            mInstance = new SharedPrefCategory(mCtx.getApplicationContext());
        }
        return mInstance;
    }

    public void saveObject(String key, String value) {
        // apply writes to disk in the background; a read right after this still sees the new
        // value.
        mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A key that was never saved reads as an empty string, not null.
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
