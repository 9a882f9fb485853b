/*
 * Runs a step-by-step remittance flow inside one activity: create a customer with an OTP, upload
 * that customer's ID images, create a receiver with an OTP, then send the transaction with an OTP.
 * Fragments fill three request objects held here, reaching them through the static companion
 * reference, and each network step posts one of them with the token stored under "TOKEN" in the
 * "MY_APP" preferences. A successful reply copies fields forward into the next request, writes a
 * stage marker under "remittance_type" and swaps in the next fragment. For each step, the OTP
 * request must come before the save call, because the OTP reply's process_id is written into the
 * same request object that the save call later posts with the code. Back navigation reads the
 * stage marker and the tag of the current fragment to pick the previous screen.
 */
package com.belremex.pargati.paypoint.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.createcustomer.CreateCustomerResponse
import com.belremex.pargati.paypoint.api.responses.createreciever.CreateReceiverResponse
import com.belremex.pargati.paypoint.api.responses.sendTransaction.SendTransactionResponse
import com.belremex.pargati.paypoint.api.responses.sendotp.SendOtpResponse
import com.belremex.pargati.paypoint.api.responses.uploaddocument.UploadDocumentResponse
import com.belremex.pargati.paypoint.fragments.CreateCustomerFragment
import com.belremex.pargati.paypoint.fragments.CreateReceiverFragment
import com.belremex.pargati.paypoint.fragments.CustomerVerificationOTPFragment
import com.belremex.pargati.paypoint.fragments.IndoNepalTransferFragment
import com.belremex.pargati.paypoint.fragments.ReceiverVerificationOTPFragment
import com.belremex.pargati.paypoint.fragments.SendTransactionFragment
import com.belremex.pargati.paypoint.fragments.SendTransactionOTPFragment
import com.belremex.pargati.paypoint.fragments.UploadRemitanceDocumentFragment
import com.belremex.pargati.paypoint.model.requests.CreateCustomerRequest
import com.belremex.pargati.paypoint.model.requests.CreateReceiverRequest
import com.belremex.pargati.paypoint.model.requests.SendOtpRequest
import com.belremex.pargati.paypoint.model.requests.SendTransactionRequest
import com.belremex.pargati.paypoint.storage.SharedPrefCategory
import com.belremex.pargati.paypoint.utils.AppConstants

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The three request objects are the state shared across every step; they live as long as the
 * activity, and only the customer and receiver ones can be reset, through emptyCreateCustomer and
 * emptyReceiverRequest.
 */
class RemittanceActivity : BaseActivity() {

    /**
     * Fragments build this up. sendOtpforCreateCustomer then adds process_id, saveCustomer adds
     * otp, and the create reply adds sender_id, which uploadDocument later reads along with
     * id_type.
     */
    private var customerRequest: CreateCustomerRequest = CreateCustomerRequest()
    /**
     * Gets sender and customer_id from the created customer; after the receiver is created, its
     * payment and bank fields are copied into the transaction request.
     */
    private var recieverRequest: CreateReceiverRequest = CreateReceiverRequest()

    /**
     * Only handed out by getSendOtpRequest; none of the three send-OTP calls in this class post
     * it.
     */
    private var sendOtpRequest: SendOtpRequest = SendOtpRequest()

    /**
     * Accumulates sender fields in saveCustomer, receiver fields in saveReceiver, process_id from
     * the transaction OTP reply and finally otp in saveTransation; nothing in this class resets
     * it.
     */
    private var sendTransactionRequest = SendTransactionRequest()
    /**
     * Assigned in onCreate; saveValue and getValue dereference it with !!, so calling them before
     * onCreate throws.
     */
    private var sharedPrefrences: SharedPrefCategory? = null

    /**
     * Simple class name of the fragment last passed to replaceFragment; onBackPressed compares it
     * against fragment class names. onCreate sets it right away by showing
     * IndoNepalTransferFragment.
     */
    private var FRAGMENTTAG = ""
    private var otpType: String = ""


    companion object {
        /**
         * onCreate points this at the newest instance. The save callbacks reach the transaction
         * and receiver requests through it with !!, so it must already be set when their responses
         * arrive.
         */
        var remitanceActivty: RemittanceActivity? = null
    }

    /**
     * The order matters: preferences are fetched before anything can call saveValue or getValue,
     * and the layout is set before replaceFragment, because the transaction targets
     * remittance_container inside that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        remitanceActivty = this
        sharedPrefrences = SharedPrefCategory.getInstance(this)
        setContentView(R.layout.activity_remittance)
        replaceFragment(IndoNepalTransferFragment(), "")

        // The header back icon goes through the same stage-based logic as the system back button.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // The start screen shows the user's remittance balance, asked afresh each time the flow opens.
        RetrofitClient.getmInstance().api.getRemitBalance(getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null))
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // A missing body or a missing "remit_balance" key leaves the balance and label
                    // untouched. Otherwise the value is read with asDouble, kept in the shared
                    // AppConstants.REMMIT_BALANCE and shown by string concatenation, so 1500
                    // appears as "1500.0".
                    response.body()?.get("remit_balance")?.let {
                        AppConstants.REMMIT_BALANCE = it.asDouble
                        findViewById<TextView>(R.id.tv_remmit_balance)?.text = "" + AppConstants.REMMIT_BALANCE
                    }
                }

                // A failed balance request shows nothing and leaves the label as the layout had
                // it.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
            })
    }

    // Kotlin callers read the three requests as properties; these give the same live objects.
    val createCustomerRequest @JvmName("createCustomerRequest") get() = customerRequest
    val createReceiverRequest @JvmName("createReceiverRequest") get() = recieverRequest
    val transactionRequest @JvmName("transactionRequest") get() = sendTransactionRequest


    /**
     * Returns the live object, not a copy, so changes made by a caller go straight into the next
     * request posted.
     */
    fun getCreateCustomerRequest(): CreateCustomerRequest {
        return customerRequest
    }

    /**
     * Sends the customer form together with the entered OTP. The process_id stored by
     * sendOtpforCreateCustomer travels in the same object. On success, the returned sender is
     * copied forward before the upload screen opens.
     */
    fun saveCustomer(strOtp: String) {
        showProgress()
        getCreateCustomerRequest().otp = strOtp
        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .createCustomer(token, getCreateCustomerRequest())
        call!!.enqueue(object : Callback<CreateCustomerResponse> {
            override fun onFailure(call: Call<CreateCustomerResponse>, t: Throwable) {
                hideProgress()
                // A failure whose throwable has no message closes the progress indicator and shows
                // nothing.
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<CreateCustomerResponse>,
                response: Response<CreateCustomerResponse>
            ) {
                hideProgress()
                // Retrofit's isSuccessful means an HTTP 2xx code; a 2xx reply can still carry
                // status false, which only shows the server's message and keeps the user on the
                // same screen.
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {
                            // Each field is copied only when non-null, so a field missing from the
                            // reply leaves whatever the transaction request already held.
                            s.sender?.let {
                                // uploadDocument reads sender_id from this request, so the upload
                                // step depends on this response having carried an _id. The
                                // receiver to create next belongs to this customer.
                                it._id?.let {
                                    getCreateCustomerRequest().sender_id = it
                                    getCreateReceiverRequest().sender = it
                                }
                                // The same customerId goes to both the transaction and the
                                // receiver requests, tying the receiver created later to this
                                // customer.
                                it.customerId?.let {
                                    remitanceActivty!!.getTransactionRequest().customer_id = it
                                    getCreateReceiverRequest().customer_id = it
                                }

                                it.name?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_name = it
                                }

                                it.gender?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_gender = it
                                }

                                it.date_of_birth?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_dob = it
                                }

                                it.address?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_address = it
                                }

                                it.phone?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_phone = it
                                }
                                it.mobile?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_mobile = it
                                }

                                it.city?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_city = it
                                }
                                it.district?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_district = it
                                }
                                it.state?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_state = it
                                }
                                it.nationality?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_nationality = it
                                }
                                it.employer?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_employer = it
                                }
                                it.id_type?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_id_type = it
                                }
                                it.id_number?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_id_number = it
                                }

                                it.id_exp_date?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_id_expiry_date =
                                        it
                                }

                                it.id_issue_place?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_id_issue_place =
                                        it
                                }

                                it.income_source?.let {
                                    remitanceActivty!!.getTransactionRequest().income_source = it
                                }

                            }
                            // The marker is written before the fragment swap, so a back press on
                            // the upload screen takes the "upload_documents" branch and returns to
                            // the start screen.
                            remitanceActivty!!.saveValue("remittance_type", "upload_documents")
                            replaceFragment(UploadRemitanceDocumentFragment(), "")
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    // Every error code shows the reason phrase, or the error body without one.
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            // The raw error body is passed through Gson().toJson, so it appears as
                            // a quoted JSON string literal: a body of {"a":1} is shown as
                            // "{\"a\":1}". Reading string() consumes the body.
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }


    /**
     * Posts four string fields: the two image strings exactly as the caller passes them, plus
     * sender_id and id_type taken from the customer request. After success, the stage marker
     * decides whether this was a re-upload or part of creating a new customer.
     */
    fun uploadDocument(front_image: String, back_image: String) {

        showProgress()
        val senderId = getCreateCustomerRequest().sender_id
        val idType = getCreateCustomerRequest().id_type
        val params: MutableMap<String, String> = HashMap()

        params["sender_id"] = senderId
        params["id_type"] = idType
        params["front_image"] = front_image
        params["back_image"] = back_image

        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .uploadDocument(token, params)
        call!!.enqueue(object : Callback<UploadDocumentResponse> {
            override fun onFailure(call: Call<UploadDocumentResponse>, t: Throwable) {
                hideProgress()
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<UploadDocumentResponse>,
                response: Response<UploadDocumentResponse>
            ) {
                hideProgress()
                // Logs the body under the "Create Customer : " tag even when the call failed, in
                // which case the logged body is null.
                Log.e("Create Customer : ", response.body().toString())
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {
                            showToastMessage(s.message)

                            // A re-upload returns to the start screen. The normal path advances
                            // the marker to "create_receiver" and opens the receiver form.
                            if (getValue("remittance_type") == "reupload_document") {
                                replaceFragment(IndoNepalTransferFragment(), "")
                            } else {
                                remitanceActivty!!.saveValue("remittance_type", "create_receiver")
                                replaceFragment(
                                    CreateReceiverFragment(),
                                    ""
                                )
                            }
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }


    /**
     * Returns the live receiver request that the receiver fragments fill and saveReceiver posts.
     */
    fun getCreateReceiverRequest(): CreateReceiverRequest {
        return recieverRequest
    }

    /**
     * Sends the receiver form with the entered OTP. On success, receiver identity fields come from
     * the reply's details, while payment and bank fields come from this activity's own receiver
     * request, because the reply is not read for them.
     */
    fun saveReceiver(strOtp: String) {
        showProgress()
        getCreateReceiverRequest().otp = strOtp
        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .createReceiver(token, getCreateReceiverRequest())
        call!!.enqueue(object : Callback<CreateReceiverResponse> {
            override fun onFailure(call: Call<CreateReceiverResponse>, t: Throwable) {
                hideProgress()
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<CreateReceiverResponse>,
                response: Response<CreateReceiverResponse>
            ) {
                hideProgress()
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {

                            s.details?.let {

                                if (it._id != null) {
                                    remitanceActivty!!.getTransactionRequest().receiver_id = it.receiver_id
                                }
                                it.customer_id?.let {
                                    remitanceActivty!!.getTransactionRequest().customer_id = it
                                }
                                // The reply's sender replaces sender_id in the transaction
                                // request.
                                it.sender?.let {
                                    remitanceActivty!!.getTransactionRequest().sender_id = it
                                }
                                it.receiver_name?.let {
                                    remitanceActivty!!.getTransactionRequest().receiver_name = it
                                }
                                it.receiver_gender?.let {
                                    remitanceActivty!!.getTransactionRequest().receiver_gender = it
                                }
                                it.receiver_mobile?.let {
                                    remitanceActivty!!.getTransactionRequest().receiver_mobile = it
                                }

                                it.receiver_address?.let {
                                    remitanceActivty!!.getTransactionRequest().receiver_address = it
                                }


                                // Field names differ between the two requests: bank goes to
                                // bank_name and bank_branch_id_value goes to branch_name, while
                                // the other fields keep their names.
                                if (remitanceActivty!!.getCreateReceiverRequest().payment_mode != null) {
                                    remitanceActivty!!.getTransactionRequest().payment_mode =
                                        remitanceActivty!!.getCreateReceiverRequest().payment_mode
                                }

                                if (remitanceActivty!!.getCreateReceiverRequest().bank != null) {
                                    remitanceActivty!!.getTransactionRequest().bank_name =
                                        remitanceActivty!!.getCreateReceiverRequest().bank
                                }

                                if (remitanceActivty!!.getCreateReceiverRequest().bank_branch_id != null) {
                                    remitanceActivty!!.getTransactionRequest().bank_branch_id =
                                        remitanceActivty!!.getCreateReceiverRequest().bank_branch_id
                                }

                                if (remitanceActivty!!.getCreateReceiverRequest().bank_branch_id_value != null) {
                                    remitanceActivty!!.getTransactionRequest().branch_name =
                                        remitanceActivty!!.getCreateReceiverRequest().bank_branch_id_value
                                }

                                if (remitanceActivty!!.getCreateReceiverRequest().account_number != null) {
                                    remitanceActivty!!.getTransactionRequest().account_number =
                                        remitanceActivty!!.getCreateReceiverRequest().account_number
                                }

                                it.reletionship?.let {
                                    remitanceActivty!!.getTransactionRequest().relectionship = it
                                }

                            }
                            // From here, back from the transaction form returns to the start
                            // screen, and back from its OTP screen returns to the form.
                            remitanceActivty!!.saveValue("remittance_type", "send_transaction")
                            replaceFragment(SendTransactionFragment(), "")
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }

    /**
     * Returns the live object; nothing in this class changes or posts it.
     */
    fun getSendOtpRequest(): SendOtpRequest {
        return sendOtpRequest
    }

    /**
     * Returns the live transaction request that fragments and both save callbacks write into.
     */
    fun getTransactionRequest(): SendTransactionRequest {
        return sendTransactionRequest
    }

    /**
     * Final step. Posts the accumulated transaction with the OTP to sendRemmitanceBalance. On
     * success it hands off to the detail screen and closes this activity.
     */
    fun saveTransation(strOtp: String) {
        showProgress()
        getTransactionRequest().otp = strOtp

        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)

        val call = RetrofitClient
            .getmInstance()
            .api
            .sendRemmitanceBalance(token, getTransactionRequest())
        call!!.enqueue(object : Callback<SendTransactionResponse> {
            override fun onFailure(call: Call<SendTransactionResponse>, t: Throwable) {
                hideProgress()
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<SendTransactionResponse>,
                response: Response<SendTransactionResponse>
            ) {
                hideProgress()
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {

                            val intent =
                                Intent(
                                    this@RemittanceActivity,
                                    RemmitanceDetailActivity::class.java
                                )
                            // Two extras are passed: the transaction's status under "sended_data"
                            // and the whole response serialised by Gson under "sended_value", for
                            // the next screen to parse back.
                            intent.putExtra("sended_data", s.transaction.status)
                            intent.putExtra("sended_value", Gson().toJson(s))
                            startActivity(intent)
                            // Finishing removes the flow, so back from the detail screen does not
                            // reopen a finished transfer.
                            finish()
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }

    /**
     * Sets the header text; tv_title must exist in activity_remittance, or findViewById returns
     * null and the assignment throws.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Stage markers written here are what onBackPressed and uploadDocument read back through
     * getValue.
     */
    fun saveValue(key: String, value: String) {
        sharedPrefrences!!.saveObject(key, value)
    }

    /**
     * Every read also writes the key and value to the error log.
     */
    fun getValue(key: String): String {
        val value = sharedPrefrences!!.getStringValue(key)
        Log.e(key, value)
        return value
    }

    /**
     * Every fragment gets a "data" argument; each call in this class passes an empty string. The
     * class name becomes both the back-stack name and the tag, and FRAGMENTTAG tracks it.
     * commitAllowingStateLoss lets network callbacks swap fragments even after the activity's
     * state has been saved, without throwing, at the cost of that change possibly being lost when
     * the activity is restored.
     */
    fun replaceFragment(fragment: Fragment, string: String) {
        val data = Bundle()
        data.putString("data", string)
        fragment.arguments = data
        FRAGMENTTAG = fragment.javaClass.simpleName
        supportFragmentManager.beginTransaction().addToBackStack(FRAGMENTTAG)
                .replace(R.id.remittance_container, fragment, FRAGMENTTAG).commitAllowingStateLoss()
    }


    /**
     * Does not call super, so the fragment back stack is never popped here. Navigation is rebuilt
     * from the marker and FRAGMENTTAG, each step committing another entry. Example: with marker
     * "create_receiver" and tag ReceiverVerificationOTPFragment, one press opens
     * CreateReceiverFragment, the next opens IndoNepalTransferFragment and the third finishes the
     * activity. A marker and tag pair with no matching branch does nothing.
     */
    override fun onBackPressed() {
        if (FRAGMENTTAG == IndoNepalTransferFragment::class.java.simpleName) {
            finish()
        } else {

            when (getValue("remittance_type")) {
                "send_transaction" -> {
                    if (FRAGMENTTAG == SendTransactionFragment::class.java.simpleName) {
                        replaceFragment(IndoNepalTransferFragment(), "")
                    } else if (FRAGMENTTAG == SendTransactionOTPFragment::class.java.simpleName) {
                        replaceFragment(SendTransactionFragment(), "")
                    }
                }
                "create_cutomer" -> {
                    if (FRAGMENTTAG == CreateCustomerFragment::class.java.simpleName) {
                        replaceFragment(IndoNepalTransferFragment(), "")
                    } else if (FRAGMENTTAG == CustomerVerificationOTPFragment::class.java.simpleName) {
                        replaceFragment(
                            CreateCustomerFragment(),
                            ""
                        )
                    }
                }
                "create_receiver" -> {
                    if (FRAGMENTTAG == CreateReceiverFragment::class.java.simpleName) {
                        replaceFragment(IndoNepalTransferFragment(), "")
                    } else if (FRAGMENTTAG == ReceiverVerificationOTPFragment::class.java.simpleName) {
                        replaceFragment(
                            CreateReceiverFragment(),
                            ""
                        )
                    }
                }
                "upload_documents" -> {
                    // Under this marker, any current screen goes straight back to the start
                    // screen.
                    replaceFragment(IndoNepalTransferFragment(), "")
                }
                "reupload_document" -> {
                    // During a re-upload, back from the upload form opens
                    // ReuploadDocumentFragment, and back from there returns to the start screen.
                    if (FRAGMENTTAG == UploadRemitanceDocumentFragment::class.java.simpleName) {
                        replaceFragment(ReuploadDocumentFragment(), "")
                    } else if (FRAGMENTTAG == ReuploadDocumentFragment::class.java.simpleName) {
                        replaceFragment(IndoNepalTransferFragment(), "")
                    }
                }
                else -> {
                    // Any other marker, including one never set, falls back to the start screen.
                    replaceFragment(IndoNepalTransferFragment(), "")
                }
            }
        }
    }

    /**
     * Only the exact strings "CreateCustomer", "CreateReceiver" and "SendTransaction" start a
     * request; any other value just records otpType and sends nothing.
     */
    fun sendOtp(type: String) {
        otpType = type
        if (type == "CreateCustomer") {
            sendOtpforCreateCustomer()
        } else if (type == "CreateReceiver") {
            sendOtpforCreateReceiver()
        } else if (type == "SendTransaction") {
            sendOtpforSendTransaction()
        }
    }


    /**
     * Posts the whole customer request. The returned process_id is written into that same object,
     * so saveCustomer sends it back with the OTP the user types on the next screen.
     */
    private fun sendOtpforCreateCustomer() {
        showProgress()
        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .sendOtpForCreateCustomer(token, getCreateCustomerRequest())
        call!!.enqueue(object : Callback<SendOtpResponse> {
            override fun onFailure(call: Call<SendOtpResponse>, t: Throwable) {
                hideProgress()
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<SendOtpResponse>,
                response: Response<SendOtpResponse>
            ) {
                hideProgress()
                Log.e("Create Customer : ", response.body().toString())
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {
                            s.process_id?.let {
                                getCreateCustomerRequest().process_id = it
                            }
                            replaceFragment(
                                CustomerVerificationOTPFragment(),
                                ""
                            )
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }

    /**
     * Same pattern for the receiver: process_id goes into the receiver request that saveReceiver
     * later posts.
     */
    private fun sendOtpforCreateReceiver() {
        showProgress()
        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .sendOtpForCreateReceiver(token, getCreateReceiverRequest())
        call!!.enqueue(object : Callback<SendOtpResponse> {
            override fun onFailure(call: Call<SendOtpResponse>, t: Throwable) {
                hideProgress()
                // Unlike the other handlers, this one also skips an empty failure message, not
                // just a null one.
                if (!t.message.isNullOrEmpty()) {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<SendOtpResponse>,
                response: Response<SendOtpResponse>
            ) {
                hideProgress()
                Log.e("Create Receiver : ", response.body().toString())
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {
                            s.process_id?.let {
                                getCreateReceiverRequest().process_id = it
                            }
                            replaceFragment(
                                ReceiverVerificationOTPFragment(),
                                ""
                            )
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }

    /**
     * Same pattern for the transaction: process_id is stored in the transaction request before the
     * OTP screen opens.
     */
    private fun sendOtpforSendTransaction() {
        showProgress()
        val preferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = preferences.getString("TOKEN", null)
        val call = RetrofitClient
                .getmInstance()
                .api
                .sendOtpForSendTransaction(token, getTransactionRequest())
        call!!.enqueue(object : Callback<SendOtpResponse> {
            override fun onFailure(call: Call<SendOtpResponse>, t: Throwable) {
                hideProgress()
                t.message?.let {
                    showMessage(t.message!!)
                }
            }

            override fun onResponse(
                call: Call<SendOtpResponse>,
                response: Response<SendOtpResponse>
            ) {
                hideProgress()
                Log.e("Send Transaction : ", response.body().toString())
                if (response.isSuccessful) {
                    response.body()!!.let { s ->
                        if (s.status) {

                            s.process_id?.let {
                                getTransactionRequest().process_id = it
                            }
                            replaceFragment(
                                SendTransactionOTPFragment(),
                                ""
                            )
                        } else {
                            showToastMessage(s.message)
                        }
                    }
                } else {
                    if (response.message().isNullOrEmpty())
                        response.errorBody()?.let {
                            showMessage(Gson().toJson(it.string()))
                        }
                    else {
                        showMessage(response.message())
                    }
                }

            }
        })
    }

    /**
     * Replaces the object rather than clearing its fields, so a reference obtained earlier from
     * getCreateCustomerRequest no longer points at the object that later calls post.
     */
    fun emptyCreateCustomer() {
        customerRequest = CreateCustomerRequest()
    }

    /**
     * Replacing the receiver request also drops the sender and customer_id that saveCustomer
     * copied into it; a reference taken earlier keeps pointing at the old object.
     */
    fun emptyReceiverRequest() {
        recieverRequest = CreateReceiverRequest()
    }
}
