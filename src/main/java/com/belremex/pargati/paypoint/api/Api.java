package com.belremex.pargati.paypoint.api;

import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The server's endpoints. Screens pass the token they keep in prefs "MY_APP" ("TOKEN") as the
 * first argument, sent as the Authorization header.
 */
public interface Api {

    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponse> userLogin(@Field("mobile") String mobile, @Field("password") String password);

    @POST("user/search")
    Call<SearchAllModel> getAllSearch(@Header("Authorization") String token, @Body Keyword keyword);

    // ---- Wallet

    // ---- Recharge

    // ---- Users and dealers

    // ---- Remittance

    // ---- Account
}
