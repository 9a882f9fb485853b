package com.belremex.pargati.paypoint.api;

import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.callback.GetRegisterCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletHistoryCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestModel;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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

    /** A user's wallet history from startDate to endDate (yyyy-MM-dd; an empty end means today), newest first. */
    @FormUrlEncoded
    @POST("wallet/history")
    Call<GetWalletHistoryCallback> getWalletHistoryUsingFilterWithPagination(@Header("Authorization") String token, @Field("user_id") String userId,
                                                                              @Field("start_date") String startDate, @Field("end_date") String endDate,
                                                                              @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("wallet/history")
    Call<GetWalletHistoryCallback> getWalletHistoryUsingFilter(@Header("Authorization") String token, @Field("user_id") String userId,
                                                               @Field("start_date") String startDate, @Field("end_date") String endDate);

    /** Wallet top-up requests of a user (every user's when empty) between the dates, newest first. */
    @FormUrlEncoded
    @POST("wallet/requests")
    Call<GetWalletRequestAllCallback> getWalletRequestAllFilterWithPages(@Header("Authorization") String token, @Field("user_id") String userId,
                                                                         @Field("start_date") String startDate, @Field("end_date") String endDate,
                                                                         @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("wallet/requests")
    Call<GetWalletRequestAllCallback> getWalletRequestAllFilter(@Header("Authorization") String token, @Field("user_id") String userId,
                                                                @Field("start_date") String startDate, @Field("end_date") String endDate);

    @POST("user/activate/{id}")
    Call<GetRegisterCallback> activateUser(@Header("Authorization") String token, @Path("id") String userId);

    @POST("user/decline/{id}")
    Call<GetRegisterCallback> declineUser(@Header("Authorization") String token, @Path("id") String userId);

    @FormUrlEncoded
    @POST("wallet/request/decline")
    Call<ResponseBody> walletDecline(@Header("Authorization") String token, @Field("id") String walletId, @Field("reason") String reason);

    /** Moves amount (NPR) from one user's wallet to another's. */
    @FormUrlEncoded
    @POST("wallet/transfer")
    Call<JsonObject> getTransferApi(@Header("Authorization") String token, @Field("to_user_id") String toUserId, @Field("from_user_id") String fromUserId,
                                    @Field("amount") String amount, @Field("description") String description);

    @GET("remittance/requests")
    Call<RemmitanceRequestModel> getRemmitanceRequests(@Header("Authorization") String token, @Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("remittance/request/approve")
    Call<ResponseBody> remmitanceApprove(@Header("Authorization") String token, @Field("id") String requestId, @Field("approved_by") String approverName);

    @FormUrlEncoded
    @POST("remittance/request/decline")
    Call<ResponseBody> remmitanceDecline(@Header("Authorization") String token, @Field("id") String requestId, @Field("reason") String reason);

    // ---- Recharge

    // ---- Users and dealers

    // ---- Remittance

    // ---- Account
}
