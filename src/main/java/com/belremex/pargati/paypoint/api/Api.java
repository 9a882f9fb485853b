package com.belremex.pargati.paypoint.api;

import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.MakeDealerResponse;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.model.UserResponse;
import com.belremex.pargati.paypoint.model.callback.DownloadInvoiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetNewUserRequestCallback;
import com.belremex.pargati.paypoint.model.callback.GetPopularServiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetRechargeHistoryCallback;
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
import retrofit2.http.Url;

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

    /** url: "user/users/{page}/{size}". */
    @GET
    Call<UserResponse> getUsersWithPage(@Header("Authorization") String token, @Url String url);

    @FormUrlEncoded
    @POST("user/users/search")
    Call<UserResponse> getAdminSearch(@Header("Authorization") String token, @Field("search") String search);

    /** Makes the user a dealer. */
    @POST("user/changestatus/{id}")
    Call<MakeDealerResponse> changestatus(@Header("Authorization") String token, @Path("id") String userId);

    /** url: "user/all/dealers/{page}/{size}". */
    @GET
    Call<UploadUserTypeResponse> getDealersWithPage(@Header("Authorization") String token, @Url String url);

    @FormUrlEncoded
    @POST("user/dealers/search")
    Call<UploadUserTypeResponse> getDealerSearch(@Header("Authorization") String token, @Field("search") String search);

    @GET("user/dealer/{id}/users")
    Call<GetNewUserRequestCallback> getUsersByDealerIDNew(@Header("Authorization") String token, @Path("id") String dealerId);

    /** Adds a user, who waits for an admin's approval. */
    @FormUrlEncoded
    @POST("user/register")
    Call<GetRegisterCallback> register(@Header("Authorization") String token, @Field("name") String name,
                                       @Field("email") String email, @Field("mobile") String mobile,
                                       @Field("password") String password, @Field("address") String address,
                                       @Field("city") String city, @Field("state") String state,
                                       @Field("country") String country);

    /** The users waiting for approval. */
    @GET("user/requests")
    Call<GetNewUserRequestCallback> getNewUserRequest(@Header("Authorization") String token);

    /** Approves a pending user (the wallet screens send a top-up request's id here too). */
    @POST("user/activate/{id}")
    Call<GetRegisterCallback> activateUser(@Header("Authorization") String token, @Path("id") String userId);

    /** Declines a pending user (the wallet screens send a top-up request's id here too). */
    @POST("user/decline/{id}")
    Call<GetRegisterCallback> declineUser(@Header("Authorization") String token, @Path("id") String userId);

    // ---- Remittance

    // ---- Account
}
