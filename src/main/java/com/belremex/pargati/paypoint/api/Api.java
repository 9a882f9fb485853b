package com.belremex.pargati.paypoint.api;

import com.belremex.pargati.paypoint.api.responses.bankresponse.BankResponse;
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchResponse;
import com.belremex.pargati.paypoint.api.responses.createcustomer.CreateCustomerResponse;
import com.belremex.pargati.paypoint.api.responses.createreciever.CreateReceiverResponse;
import com.belremex.pargati.paypoint.api.responses.districtresponse.DistrictResponse;
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.RemitanceSearchResponse;
import com.belremex.pargati.paypoint.api.responses.sendTransaction.SendTransactionResponse;
import com.belremex.pargati.paypoint.api.responses.sendotp.SendOtpResponse;
import com.belremex.pargati.paypoint.api.responses.service_charge.ServiceCHargeResponse;
import com.belremex.pargati.paypoint.api.responses.stateresponse.StateResponse;
import com.belremex.pargati.paypoint.api.responses.uploaddocument.UploadDocumentResponse;
import com.belremex.pargati.paypoint.model.LoginResponse;
import com.belremex.pargati.paypoint.model.MakeDealerResponse;
import com.belremex.pargati.paypoint.model.ServiceProviderAllResponse;
import com.belremex.pargati.paypoint.model.UploadUserTypeResponse;
import com.belremex.pargati.paypoint.model.UserResponse;
import com.belremex.pargati.paypoint.model.userProfileResponse;
import com.belremex.pargati.paypoint.model.callback.DownloadInvoiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetNewUserRequestCallback;
import com.belremex.pargati.paypoint.model.callback.GetNumberExistsCallback;
import com.belremex.pargati.paypoint.model.callback.GetPopularServiceCallback;
import com.belremex.pargati.paypoint.model.callback.GetRechargeHistoryCallback;
import com.belremex.pargati.paypoint.model.callback.GetRegisterCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletHistoryCallback;
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback;
import com.belremex.pargati.paypoint.model.remmitanceRequestModel.RemmitanceRequestModel;
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.RemmitanceReportModel;
import com.belremex.pargati.paypoint.model.requests.CreateCustomerRequest;
import com.belremex.pargati.paypoint.model.requests.CreateReceiverRequest;
import com.belremex.pargati.paypoint.model.requests.SendTransactionRequest;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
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

    /** Customers (senders) whose mobile is the one given, with their receivers. */
    @FormUrlEncoded
    @POST("remittance/customer/search")
    Call<RemitanceSearchResponse> userSearchByNumber(@Header("Authorization") String token, @Field("mobile") String mobile);

    /** Customers whose ID document number is the one given, with their receivers. */
    @FormUrlEncoded
    @POST("remittance/customer/search")
    Call<RemitanceSearchResponse> userSearchByID(@Header("Authorization") String token, @Field("id_number") String idNumber);

    /** The states of {"country"}. */
    @POST("remittance/states")
    Call<StateResponse> getState(@Header("Authorization") String token, @Body Map<String, String> body);

    /** The districts of {"state"}. */
    @POST("remittance/districts")
    Call<DistrictResponse> getDistrict(@Header("Authorization") String token, @Body Map<String, String> body);

    /** The banks of {"country"}. */
    @POST("remittance/banks")
    Call<BankResponse> getBank(@Header("Authorization") String token, @Body Map<String, String> body);

    /** The branches of {"bank_name", "country"}, of {"district"} too unless it is empty. */
    @POST("remittance/branches")
    Call<BranchResponse> getBranch(@Header("Authorization") String token, @Body Map<String, String> body);

    /** Service charge, exchange rate and payout of {"transfer_amount", "payment_mode", "bank_branch_id"}. */
    @POST("remittance/charges")
    Call<ServiceCHargeResponse> getAmountCharges(@Header("Authorization") String token, @Body Map<String, String> body);

    /** Sends the customer an OTP for the customer to create; the answer's process_id goes with it. */
    @POST("remittance/customer/otp")
    Call<SendOtpResponse> sendOtpForCreateCustomer(@Header("Authorization") String token, @Body CreateCustomerRequest request);

    @POST("remittance/customer")
    Call<CreateCustomerResponse> createCustomer(@Header("Authorization") String token, @Body CreateCustomerRequest request);

    /** {"sender_id", "id_type", "front_image", "back_image"}, the images in Base64. */
    @POST("remittance/customer/documents")
    Call<UploadDocumentResponse> uploadDocument(@Header("Authorization") String token, @Body Map<String, String> params);

    @POST("remittance/receiver/otp")
    Call<SendOtpResponse> sendOtpForCreateReceiver(@Header("Authorization") String token, @Body CreateReceiverRequest request);

    @POST("remittance/receiver")
    Call<CreateReceiverResponse> createReceiver(@Header("Authorization") String token, @Body CreateReceiverRequest request);

    @POST("remittance/transaction/otp")
    Call<SendOtpResponse> sendOtpForSendTransaction(@Header("Authorization") String token, @Body SendTransactionRequest request);

    /** Sends the remittance, paid from the agent's remittance balance. */
    @POST("remittance/transaction")
    Call<SendTransactionResponse> sendRemmitanceBalance(@Header("Authorization") String token, @Body SendTransactionRequest request);

    /** {"remit_balance": the logged-in user's remittance balance}. */
    @GET("remittance/balance")
    Call<JsonObject> getRemitBalance(@Header("Authorization") String token);

    /** The logged-in agent's remittances, newest first. */
    @GET("remittance/reports")
    Call<RemmitanceReportModel> getRemmitanceReports(@Header("Authorization") String token);

    /** The address of one remittance's receipt PDF. */
    @FormUrlEncoded
    @POST("remittance/receipt")
    Call<RemmitanceReportModel> getGeneratePdf(@Header("Authorization") String token, @Field("id") String id);

    /** {"status", "details": the remittance whose PIN is pin}. */
    @FormUrlEncoded
    @POST("remittance/transaction/search")
    Call<JsonObject> searchByTransaction(@Header("Authorization") String token, @Field("pin") String pin);

    // Password reset by OTP (ResetPasswotdActivity and the OTP screens' unused sendOTP/verifyOTP).
    @FormUrlEncoded
    @POST("user/password/otp")
    Call<GetNumberExistsCallback> sendOTP(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("user/password/otp/verify")
    Call<GetNumberExistsCallback> verifyOTP(@Field("mobile") String mobile, @Field("otp") String otp);

    @FormUrlEncoded
    @POST("user/password/reset")
    Call<GetNumberExistsCallback> resetPassword(@Field("mobile") String mobile, @Field("password") String password);

    // ---- Account

    @GET("user/profile")
    Call<userProfileResponse> getMyProfile(@Header("Authorization") String token);

    @FormUrlEncoded
    @POST("user/address")
    Call<JsonObject> getAddressUpdate(@Header("Authorization") String token, @Field("address") String address, @Field("city") String city,
                                      @Field("state") String state, @Field("country") String country);

    /** The new profile picture, as the multipart part "image". */
    @Multipart
    @POST("user/profile/picture")
    Call<ServiceProviderAllResponse> updatePicture(@Header("Authorization") String token, @Part MultipartBody.Part image);
}
