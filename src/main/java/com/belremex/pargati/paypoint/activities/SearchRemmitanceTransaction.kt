/*
 * Looks up a remittance transaction by its pin and shows its details. The pin comes either from
 * the launching intent's "data" extra, which hides the search bar and starts the lookup at once,
 * or from the pin field when the search button is tapped. submit sends str_pin with a token from
 * shared preferences through searchByTransaction. A successful answer whose status is true is
 * mapped to Transaction and passed to setDetail, which fills the views and shows the results
 * panel. Other answers show an alert taken from the reason phrase or, for a 500, from the error
 * body, so str_pin must be set before every submit.
 */
package com.belremex.pargati.paypoint.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.Transaction
import com.belremex.pargati.paypoint.utils.showAlertMessage
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRemmitanceTransaction : BaseActivity(), View.OnClickListener {
    /**
     * The pin the next submit sends; while it stays empty after onCreate, the screen works as a
     * search form.
     */
    private var str_pin: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_remmitance_transaction)

        findViewById<Button>(R.id.btnSearch).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        if (intent != null && intent.hasExtra("data")) {
            str_pin = intent.getStringExtra("data")!!
        }
        // An empty pin, whether no extra was passed or the extra was empty, keeps the search form;
        // any other pin switches to detail mode and fetches without user input.
        if (str_pin.isEmpty()) {
            findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.search))
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.transaction_detail))
            findViewById<LinearLayout>(R.id.ll_search_bar).visibility = View.GONE
            submit()
        }

        // Hidden in both modes, so no path on this screen shows it.
        findViewById<RelativeLayout>(R.id.rlAddUser).visibility = View.GONE

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSearch -> {
                // Trimmed so input of only spaces counts as empty, e.g. "  " becomes "", shows the
                // error and sends no request.
                str_pin = findViewById<EditText>(R.id.et_pin).text.toString().trim()
                if (str_pin.isEmpty()) {
                    findViewById<EditText>(R.id.et_pin).error = getString(R.string.please_enter_pin)
                    findViewById<EditText>(R.id.et_pin).requestFocus()
                    return
                } else {
                    // Clears an error left by an earlier empty attempt.
                    findViewById<EditText>(R.id.et_pin).error = null
                }
                // Hides the previous result while the new lookup runs; only setDetail shows the
                // panel again, so a failed or false-status search leaves it hidden.
                findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
                submit()

            }
            R.id.ivBack -> {
                finish()
            }

        }
    }

    private fun submit() {
        // Every callback path, success, error or failure, calls hideProgress, so the indicator
        // never outlives the request.
        showProgress()

        // A missing token gives null, which is passed to the call unchanged.
        val token = getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null)

        val searchCall: Call<JsonObject> =
            RetrofitClient.getmInstance().api.searchByTransaction(token, str_pin)

        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which lets them touch views directly.
        searchCall.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                hideProgress()

                // Only a 2xx answer whose status is true updates the screen; status false shows no
                // alert at all.
                if (response.isSuccessful) {
                    if (response.body()!!.get("status").asBoolean) {
                        val transactionDetail = Gson().fromJson<Transaction>(
                            response.body()!!.getAsJsonObject("details").toString(),
                            Transaction::class.java
                        )
                        setDetail(transactionDetail)
                    }
                } else {
                    // A 404, like the final else branch, shows the HTTP reason phrase, and an
                    // empty phrase shows nothing.
                    if (response.code() == 404) {
                        if (!response.message().isNullOrEmpty()) {
                            showAlertMessage(response.message(), this@SearchRemmitanceTransaction)
                        }
                    } else if (response.code() == 500) {
                        // Server errors carry their message in the error body
                        val jsonParser = JsonParser()
                        // An IOException from reading the error body shows nothing, a body that
                        // is not JSON shows the reason phrase. An empty alert is skipped.
                        try {
                            // The error body is read into GetWalletRequestAllCallback only for its
                            // message; the safe call covers fromJson returning null, as for a JSON
                            // null body.
                            val errorResponse =
                                Gson().fromJson(
                                    jsonParser.parse(response.errorBody()!!.string()),
                                    GetWalletRequestAllCallback::class.java
                                )?.message
                            if (!errorResponse.isNullOrEmpty()) {
                                showAlertMessage(
                                    errorResponse,
                                    this@SearchRemmitanceTransaction
                                )
                            }
                        } catch (e: IOException) {
                        } catch (e: JsonParseException) {
                            if (!response.message().isNullOrEmpty()) {
                                showAlertMessage(response.message(), this@SearchRemmitanceTransaction)
                            }
                        }
                    } else {
                        if (!response.message().isNullOrEmpty()) {
                            showAlertMessage(response.message(), this@SearchRemmitanceTransaction)
                        }
                    }

                }

            }

            // Network or conversion failures only log the stack trace, so the user sees the
            // progress vanish with no message.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                hideProgress()
                t.printStackTrace()
            }

        })
    }

    /**
     * Each "" + value turns the value, numbers included, into text; a null here shows as the word
     * "null", unlike the fields written with ?: "".
     */
    fun setDetail(transactionDetail: Transaction) {
        findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_country).text = "" + transactionDetail.payoutCountry
        findViewById<TextView>(R.id.tv_transfer_amount).text = "" + transactionDetail.transferAmount
        findViewById<TextView>(R.id.tv_collected_amount).text =
            "" + transactionDetail.collectedAmount
        findViewById<TextView>(R.id.tv_exchange_rate).text = "" + transactionDetail.exchangeRate
        findViewById<TextView>(R.id.tv_service_charge).text = "" + transactionDetail.serviceCharge
        findViewById<TextView>(R.id.tv_amount).text = "" + transactionDetail.sendAmount
        findViewById<TextView>(R.id.tv_transaction_id).text = "" + transactionDetail.transactionId
        findViewById<TextView>(R.id.tv_payment_mode).text = "" + transactionDetail.paymentMode
        // Optional fields absent from the answer show empty, not an earlier search's values.
        findViewById<TextView>(R.id.tv_bank).text = transactionDetail.payoutBank ?: ""
        findViewById<TextView>(R.id.tv_branch).text = transactionDetail.payoutBranch ?: ""
        findViewById<TextView>(R.id.tv_branch_id).text = transactionDetail.branchId ?: ""
        findViewById<TextView>(R.id.tv_account_number).text = transactionDetail.accountNumber ?: ""
        findViewById<TextView>(R.id.tv_account_type).text = transactionDetail.accountType ?: ""
        findViewById<TextView>(R.id.tv_remmitance_reason).text = transactionDetail.remittanceReason ?: ""

        // The pin shown comes from the answer, not from str_pin.
        findViewById<TextView>(R.id.tv_pin).text = transactionDetail.pTransactionPin ?: ""

        findViewById<TextView>(R.id.tv_status).text = "" + transactionDetail.status
        // Shows the year value of the sender's nested transactions object.
        findViewById<TextView>(R.id.tv_total_transaction).text =
            "" + transactionDetail.sender.transactions.year


        // Sender and receiver are each built as one multi-line text, one labelled field per line;
        // a null field prints as "null" through the string template.
        findViewById<TextView>(R.id.tv_sender).text =
            "Name : ${transactionDetail.sender.name}\n" +
                    "Phone : ${transactionDetail.sender.mobile}\n" +
                    "Employer : ${transactionDetail.sender.employer}\n" +
                    "City : ${transactionDetail.sender.city}\n" +
                    "State : ${transactionDetail.sender.state}\n" +
                    "Address : ${transactionDetail.sender.address}"

        findViewById<TextView>(R.id.tv_reciever).text =
            "Name : ${transactionDetail.receiver.receiverName}\n" +
                    "Phone : ${transactionDetail.receiver.receiverPhone}\n" +
                    "Mobile : ${transactionDetail.receiver.receiverMobile}\n" +
                    "City : ${transactionDetail.receiver.receiverCity}\n" +
                    "RelationShip : ${transactionDetail.receiver.reletionship}\n" +
                    "Address : ${transactionDetail.receiver.receiverAddress}"
    }
}
