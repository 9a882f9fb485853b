package com.belremex.pargati.paypoint.api;

import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.callback.DownloadInvoiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetPopularServiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetRechargeHistoryCallback;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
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

    /** One user's recharge orders from start_date to end_date (yyyy-MM-dd), newest first, page by page. */
    @FormUrlEncoded
    @POST("recharge/history")
    Call<GetRechargeHistoryCallback> getRechargeHistoryUsingFilterWithPagination(@Header("Authorization") String token,
            @Field("user_id") String userId, @Field("start_date") String startDate, @Field("end_date") String endDate,
            @Field("page") int page, @Field("size") int size, @Field("mobile") String mobile);

    /** The same for the orders of Indian services only. */
    @FormUrlEncoded
    @POST("recharge/history/india")
    Call<GetRechargeHistoryCallback> getRechargeHistoryUsingFilterWithPaginationIndia(@Header("Authorization") String token,
            @Field("user_id") String userId, @Field("start_date") String startDate, @Field("end_date") String endDate,
            @Field("page") int page, @Field("size") int size, @Field("mobile") String mobile);

    /** All of one user's recharge orders in the date range, in one answer. */
    @FormUrlEncoded
    @POST("recharge/history")
    Call<GetRechargeHistoryCallback> getRechcargeHistoryUsingFilter(@Header("Authorization") String token,
            @Field("user_id") String userId, @Field("start_date") String startDate, @Field("end_date") String endDate);

    /** Makes the invoice of an order and answers where to download it. */
    @FormUrlEncoded
    @POST("recharge/invoice")
    Call<DownloadInvoiceCallback> generatePdf(@Header("Authorization") String token, @Field("recharge_id") String rechargeId);

    @GET("recharge/popular-services")
    Call<GetPopularServiceCallback> getPopularServices(@Header("Authorization") String token);

    // ---- Users and dealers

    // ---- Remittance

    // ---- Account
}
