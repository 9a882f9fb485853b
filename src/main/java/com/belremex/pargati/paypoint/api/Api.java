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
import com.belremex.pargati.paypoint.model.callback.GetNumberExistsCallback;
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.RemmitanceReportModel;
import com.belremex.pargati.paypoint.model.requests.CreateCustomerRequest;
import com.belremex.pargati.paypoint.model.requests.CreateReceiverRequest;
import com.belremex.pargati.paypoint.model.requests.SendTransactionRequest;
import com.belremex.pargati.paypoint.model.searchall.SearchAllModel;
import com.google.gson.JsonObject;

import java.util.Map;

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

    // ---- Users and dealers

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

    // Password reset by OTP (ResetPasswotdActivity and the OTP screens' unused sendOTP/verifyOTP); its
    // server side comes with the settings issue.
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
}
