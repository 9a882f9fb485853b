package com.belremex.pargati.paypoint.api;

import android.os.Handler;
import android.os.Looper;

import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.Singleton.GlobalApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app. The server's address is the string resource base_url, and
 * every callback runs on the main thread, where the screens touch their views.
 */
public class RetrofitClient {
    private static RetrofitClient mInstance;
    private final Api api;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitClient getmInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    public Api getApi() {
        return api;
    }
}
