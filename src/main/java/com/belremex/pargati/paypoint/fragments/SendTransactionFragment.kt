/*
 * Shows a remittance form for sender, receiver and payout details. The form is prefilled from the
 * transaction request held by RemittanceActivity and written back to it when the submit button is
 * pressed. Picker fields open one shared bottom sheet whose RecyclerView gets a FieldAdapter or
 * one of the state, district, bank and branch adapters. Because the fragment is their
 * RemitanceListener, a tap comes back through an onClick method that hides the sheet and fills the
 * matching EditText. After a two-second pause in typing the transfer amount, the amount, payment
 * mode and branch id go to a charges endpoint; the answer fills the computed amount fields and
 * stores currencies on the shared request. Submission checks the reason and amount, then hands
 * over to the activity's sendOtp.
 */
package com.belremex.pargati.paypoint.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.format.Time
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.RemittanceActivity
import com.belremex.pargati.paypoint.adapters.BankAdapter
import com.belremex.pargati.paypoint.adapters.BranchAdapter
import com.belremex.pargati.paypoint.adapters.DistrictAdapter
import com.belremex.pargati.paypoint.adapters.FieldAdapter
import com.belremex.pargati.paypoint.adapters.StateAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.bankresponse.BankResponse
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchData
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchResponse
import com.belremex.pargati.paypoint.api.responses.districtresponse.DistrictResponse
import com.belremex.pargati.paypoint.api.responses.service_charge.ServiceCHargeResponse
import com.belremex.pargati.paypoint.api.responses.stateresponse.StateResponse
import com.belremex.pargati.paypoint.listeners.RemitanceListener
import com.belremex.pargati.paypoint.model.FieldValues
import com.belremex.pargati.paypoint.model.requests.SendTransactionRequest
import com.belremex.pargati.paypoint.utils.AppConstants
import com.belremex.pargati.paypoint.utils.getCountry
import com.belremex.pargati.paypoint.utils.getIncomeSource
import com.belremex.pargati.paypoint.utils.getRemmitanceReason
import com.belremex.pargati.paypoint.utils.hideKeyboard
import com.belremex.pargati.paypoint.utils.openCamera
import com.belremex.pargati.paypoint.utils.openGallery
import com.belremex.pargati.paypoint.utils.showErrorMessage
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Subscription
import rx.functions.Action1

/**
 * The same fragment instance is the listener for every adapter it creates. All list taps therefore
 * arrive here and are routed by which onClick method the adapter calls and, for FieldAdapter, by
 * FieldValues.type.
 */
class SendTransactionFragment : BaseFragment(), RemitanceListener {
    /**
     * onCreateView inflates only while this is null and otherwise returns the same View, so text
     * typed into the widgets stays there when the view is created again for this instance.
     * callAmountApi's error branches also reach the collected amount field through it.
     */
    private var myView: View? = null
    /**
     * onViewCreated overwrites this starting value with the activity's transactionRequest. The
     * prefill reads from this field, while the submit handler and onClickBranch write straight to
     * RemittanceActivity.remitanceActivty.transactionRequest.
     */
    private var transactionRequest: SendTransactionRequest? = SendTransactionRequest()
    /**
     * SENDER and RECEIVER are the two values TYPE is compared with in onClickFields.
     */
    private var SENDER: String = "sender"
    private var RECEIVER: String = "receiver"
    /**
     * Set in onViewCreated. show and hide dereference it with !!, so neither may run before the
     * view has been created.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * The four list adapters are built in onViewCreated with this fragment as listener. Each is
     * installed on rv_office_item only when its lookup returns a non-empty list.
     */
    private var stateAdapter: StateAdapter? = null
    private var districtAdapter: DistrictAdapter? = null
    private var bankAdapter: BankAdapter? = null
    private var branchAdapter: BranchAdapter? = null
    /**
     * Chooses whether a "gender" or "country" pick fills the sender or the receiver widget. The
     * sender country click is the only place in this fragment that assigns it, and its starting
     * value is "sender".
     */
    private var TYPE: String = "sender"
    /** The amount field's watcher; it lives as long as the view it watches. */
    private var amountChanges: Subscription? = null

    /**
     * The container is passed to inflate with attachToRoot false, so the fragment manager attaches
     * the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (myView == null)
            myView =
                inflater.inflate(R.layout.fragment_indo_nepal_transfer_detail, container, false)
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet starts hidden so the form is visible first. show() expands it once a list has
        // been loaded into rv_office_item.
        bottomSheetBehavior =
            BottomSheetBehavior.from(view.findViewById<LinearLayout>(R.id.bottom_sheet_layout))

        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN

        // remitanceActivty is reached through the class and dereferenced with !!, so it must be
        // set before this view is created. The four adapters below need requireContext(), which is
        // available from this point.
        transactionRequest = RemittanceActivity.remitanceActivty!!.transactionRequest
        stateAdapter = StateAdapter(requireContext(), this@SendTransactionFragment)
        districtAdapter = DistrictAdapter(requireContext(), this@SendTransactionFragment)
        bankAdapter = BankAdapter(requireContext(), this@SendTransactionFragment)
        branchAdapter = BranchAdapter(requireContext(), this@SendTransactionFragment)

        val headerTitle = getString(R.string.send_transaction)
        RemittanceActivity.remitanceActivty!!.setTitle(headerTitle)

        // Each value is copied into its EditText only when it is non-null, so a null leaves
        // whatever text the cached view already held. Phone, expiry date and place of issue use
        // isNullOrEmpty instead, so an empty string also leaves them untouched. Because submit
        // stores "" for empty widgets, most fields written back by an earlier submit count as
        // present here.
        transactionRequest?.let {
            if (transactionRequest!!.sender_name != null) {
                view.findViewById<EditText>(R.id.et_sender_name)
                    .setText(transactionRequest!!.sender_name)
            }

            if (transactionRequest!!.sender_gender != null) {
                view.findViewById<EditText>(R.id.et_sender_gender)
                    .setText(transactionRequest!!.sender_gender)
            }

            if (transactionRequest!!.sender_dob != null) {
                view.findViewById<EditText>(R.id.et_dob)
                    .setText(transactionRequest!!.sender_dob)
            }

            if (transactionRequest!!.sender_address != null) {
                view.findViewById<EditText>(R.id.et_address)
                    .setText(transactionRequest!!.sender_address)
            }

            if (transactionRequest!!.sender_mobile != null) {
                view.findViewById<EditText>(R.id.et_mobile)
                    .setText(transactionRequest!!.sender_mobile)
            }

            // The phone row is visible only when a phone number is stored. With null or "" the row
            // is hidden, and submit still reads et_phone and stores its trimmed text.
            if (!transactionRequest!!.sender_phone.isNullOrEmpty()) {
                view.findViewById<EditText>(R.id.et_phone)
                    .setText(transactionRequest!!.sender_phone)
                view.findViewById<LinearLayout>(R.id.rl_phone).visibility = View.VISIBLE

            } else {
                view.findViewById<LinearLayout>(R.id.rl_phone).visibility = View.GONE

            }

            if (transactionRequest!!.sender_state != null) {
                view.findViewById<EditText>(R.id.et_state)
                    .setText(transactionRequest!!.sender_state)
            }

            if (transactionRequest!!.sender_district != null) {
                view.findViewById<EditText>(R.id.et_district)
                    .setText(transactionRequest!!.sender_district)
            }

            if (transactionRequest!!.sender_city != null) {
                view.findViewById<EditText>(R.id.et_city)
                    .setText(transactionRequest!!.sender_city)
            }

            if (transactionRequest!!.sender_employer != null) {
                view.findViewById<EditText>(R.id.et_employee_name)
                    .setText(transactionRequest!!.sender_employer)
            }

            if (transactionRequest!!.sender_id_type != null) {
                view.findViewById<EditText>(R.id.et_sender_id_type)
                    .setText(transactionRequest!!.sender_id_type)
            }

            if (transactionRequest!!.sender_id_number != null) {
                view.findViewById<EditText>(R.id.et_sender_id)
                    .setText(transactionRequest!!.sender_id_number)
            }

            if (!transactionRequest!!.sender_id_expiry_date.isNullOrEmpty()) {
                view.findViewById<EditText>(R.id.et_expiry_date)
                    .setText(transactionRequest!!.sender_id_expiry_date)
            }

            if (!transactionRequest!!.sender_id_issue_place.isNullOrEmpty()) {
                view.findViewById<EditText>(R.id.et_place_of_issue)
                    .setText(transactionRequest!!.sender_id_issue_place)
            }

            if (transactionRequest!!.income_source != null) {
                view.findViewById<EditText>(R.id.et_income_source)
                    .setText(transactionRequest!!.income_source)
            }

            if (transactionRequest!!.remittance_reason != null) {
                view.findViewById<EditText>(R.id.et_remitance_reason)
                    .setText(transactionRequest!!.remittance_reason)
            }

            if (transactionRequest!!.receiver_name != null) {
                view.findViewById<EditText>(R.id.et_receiver_name)
                    .setText(transactionRequest!!.receiver_name)
            }

            if (transactionRequest!!.receiver_gender != null) {
                view.findViewById<EditText>(R.id.et_receiver_gender)
                    .setText(transactionRequest!!.receiver_gender)
            }

            if (transactionRequest!!.relectionship != null) {
                view.findViewById<EditText>(R.id.et_relationship)
                    .setText(transactionRequest!!.relectionship)
            }

            if (transactionRequest!!.receiver_mobile != null) {
                view.findViewById<EditText>(R.id.et_mobile_reciever)
                    .setText(transactionRequest!!.receiver_mobile)
            }

            // send_country fills the receiver country widget, and submit writes that widget back
            // to send_country, so the value makes a round trip under the same property.
            if (transactionRequest!!.send_country != null) {
                view.findViewById<EditText>(R.id.et_receiver_country)
                    .setText(transactionRequest!!.send_country)
            }

            if (transactionRequest!!.receiver_city != null) {
                view.findViewById<EditText>(R.id.et_city_reciever)
                    .setText(transactionRequest!!.receiver_city)
            }

            if (transactionRequest!!.receiver_address != null) {
                view.findViewById<EditText>(R.id.et_address_reciever)
                    .setText(transactionRequest!!.receiver_address)
            }

            // A stored mode of exactly "Cash Payment" hides the deposit block and clears the bank,
            // branch and account widgets; any other stored mode shows the block. The bank, branch
            // and account prefills further down run after this step.
            if (transactionRequest!!.payment_mode != null) {
                view.findViewById<EditText>(R.id.et_payment_mode)
                    .setText(transactionRequest!!.payment_mode)

                if (transactionRequest!!.payment_mode == "Cash Payment") {
                    view.findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.GONE
                    view.findViewById<EditText>(R.id.et_payout_bank).setText("")
                    view.findViewById<EditText>(R.id.et_payout_branch).setText("")
                    view.findViewById<EditText>(R.id.et_account_number).setText("")
                } else {
                    view.findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.VISIBLE
                }
            }

            if (transactionRequest!!.payout_country != null) {
                view.findViewById<EditText>(R.id.et_payout_country)
                    .setText(transactionRequest!!.payout_country)
            }

            if (transactionRequest!!.amount != null) {
                view.findViewById<EditText>(R.id.et_transfer_amount)
                    .setText(transactionRequest!!.amount)
            }

            if (transactionRequest!!.collected_amount != null) {
                view.findViewById<EditText>(R.id.et_collected_amount)
                    .setText(transactionRequest!!.collected_amount)
            }

            if (transactionRequest!!.exchange_rate != null) {
                view.findViewById<EditText>(R.id.et_exchange_rate)
                    .setText(transactionRequest!!.exchange_rate)
            }

            if (transactionRequest!!.send_amount != null) {
                view.findViewById<EditText>(R.id.et_send_amount)
                    .setText(transactionRequest!!.send_amount)
            }

            if (transactionRequest!!.service_charge != null) {
                view.findViewById<EditText>(R.id.et_service_charge)
                    .setText(transactionRequest!!.service_charge)
            }

            if (transactionRequest!!.bank_name != null) {
                view.findViewById<EditText>(R.id.et_payout_bank)
                    .setText(transactionRequest!!.bank_name)
            }

            if (transactionRequest!!.branch_name != null) {
                view.findViewById<EditText>(R.id.et_payout_branch)
                    .setText(transactionRequest!!.branch_name)
            }

            if (transactionRequest!!.account_number != null) {
                view.findViewById<EditText>(R.id.et_account_number)
                    .setText(transactionRequest!!.account_number)
            }

            if (transactionRequest!!.account_type != null) {
                view.findViewById<EditText>(R.id.et_account_type)
                    .setText(transactionRequest!!.account_type)
            }


        }


        // A new FieldAdapter is built on each click and installed on the shared RecyclerView,
        // replacing whichever adapter was there before. "income_source" matches a branch in
        // onClickFields, which receives the tapped row.
        view.findViewById<EditText>(R.id.et_income_source).setOnClickListener {
            hideKeyboard()
            val fieldAdapter = FieldAdapter(
                requireContext(),
                this
            )
            val rvOffice = view.findViewById<RecyclerView>(R.id.rv_office_item)
            rvOffice.adapter = fieldAdapter
            val list = getIncomeSource("income_source")
            fieldAdapter.updateList(list)
            show()

        }

        // Closing the sheet makes no pick, so every field keeps its text.
        view.findViewById<ImageView>(R.id.iv_close_bottom_sheet).setOnClickListener {
            hideKeyboard()
            hide()
        }

        // Runs after the prefill block and relies on view being non-null, which holds inside
        // onViewCreated. Each view creation starts a new subscription.
        addOnTextWatcherListener()

        // TYPE is set before the list loads, so onClickFields' "country" branch writes into
        // et_sender_country.
        view.findViewById<EditText>(R.id.et_sender_country).setOnClickListener {
            hideKeyboard()
            TYPE = SENDER
            val fieldAdapter = FieldAdapter(
                requireContext(),
                this
            )
            val rvOffice = view.findViewById<RecyclerView>(R.id.rv_office_item)
            rvOffice.adapter = fieldAdapter
            val list = getCountry("country")
            fieldAdapter.updateList(list)
            show()

        }

        // "reason" matches a branch in onClickFields, which writes the pick into
        // et_remitance_reason.
        view.findViewById<EditText>(R.id.et_remitance_reason).setOnClickListener {
            hideKeyboard()
            val fieldAdapter = FieldAdapter(
                requireContext(),
                this
            )
            val rvOffice = view.findViewById<RecyclerView>(R.id.rv_office_item)
            rvOffice.adapter = fieldAdapter
            val list = getRemmitanceReason("reason")
            fieldAdapter.updateList(list)
            show()

        }

        // Every widget is copied to the activity's request before any check runs, so a rejected
        // submission still leaves the entered values on the request. All values are trimmed, and
        // an empty widget stores "" rather than null.
        view.findViewById<Button>(R.id.btnSearch).setOnClickListener {
            val sender_name = view.findViewById<EditText>(R.id.et_sender_name).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_name = sender_name

            val sender_gender =
                view.findViewById<EditText>(R.id.et_sender_gender).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_gender = sender_gender

            val sender_dob = view.findViewById<EditText>(R.id.et_dob).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_dob = sender_dob

            val sender_address = view.findViewById<EditText>(R.id.et_address).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_address = sender_address

            val sender_mobile = view.findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_mobile = sender_mobile

            val sender_phone = view.findViewById<EditText>(R.id.et_phone).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_phone = sender_phone

            val sender_country =
                view.findViewById<EditText>(R.id.et_sender_country).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_country = sender_country

            val sender_state = view.findViewById<EditText>(R.id.et_state).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_state = sender_state

            val sender_district =
                view.findViewById<EditText>(R.id.et_district).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_district =
                sender_district

            val sender_city = view.findViewById<EditText>(R.id.et_city).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_city = sender_city

            val sender_employer =
                view.findViewById<EditText>(R.id.et_employee_name).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_employer =
                sender_employer

            val sender_id_type =
                view.findViewById<EditText>(R.id.et_sender_id_type).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_id_type =
                sender_id_type

            val sender_id_number = view.findViewById<EditText>(R.id.et_sender_id).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_id_number =
                sender_id_number

            val sender_id_expiry_date =
                view.findViewById<EditText>(R.id.et_expiry_date).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_id_expiry_date =
                sender_id_expiry_date

            val sender_id_issue_place =
                view.findViewById<EditText>(R.id.et_place_of_issue).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.sender_id_issue_place =
                sender_id_issue_place

            val income_source =
                view.findViewById<EditText>(R.id.et_income_source).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.income_source = income_source

            // Held in a local because the first check below tests it. It is written to the request
            // further down, together with receiver_city; each write sets a different property, so
            // that order does not change the result.
            val remitance_reason = view.findViewById<EditText>(R.id.et_remitance_reason).text.toString().trim()


            val receiver_name =
                view.findViewById<EditText>(R.id.et_receiver_name).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.receiver_name = receiver_name

            val receiver_gender =
                view.findViewById<EditText>(R.id.et_receiver_gender).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.receiver_gender =
                receiver_gender

            val relectionship =
                view.findViewById<EditText>(R.id.et_relationship).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.relectionship = relectionship

            val receiver_mobile =
                view.findViewById<EditText>(R.id.et_mobile_reciever).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.receiver_mobile =
                receiver_mobile

            val send_country =
                view.findViewById<EditText>(R.id.et_receiver_country).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.send_country = send_country

            val receiver_city =
                view.findViewById<EditText>(R.id.et_city_reciever).text.toString().trim()


            val receiver_address =
                view.findViewById<EditText>(R.id.et_address_reciever).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.receiver_address =
                receiver_address

            RemittanceActivity.remitanceActivty!!.transactionRequest.receiver_city = receiver_city
            RemittanceActivity.remitanceActivty!!.transactionRequest.remittance_reason =
                remitance_reason

            val payment_mode =
                view.findViewById<EditText>(R.id.et_payment_mode).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.payment_mode = payment_mode

            val payout_country =
                view.findViewById<EditText>(R.id.et_payout_country).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.payout_country = payout_country

            // Stored as text; it is parsed only by the checks at the end of this handler.
            val amount = view.findViewById<EditText>(R.id.et_transfer_amount).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.amount = amount

            val collected_amount =
                view.findViewById<EditText>(R.id.et_collected_amount).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.collected_amount =
                collected_amount

            val exchange_rate =
                view.findViewById<EditText>(R.id.et_exchange_rate).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.exchange_rate = exchange_rate

            val send_amount =
                view.findViewById<EditText>(R.id.et_send_amount).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.send_amount = send_amount

            val service_charge =
                view.findViewById<EditText>(R.id.et_service_charge).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.service_charge =
                service_charge

            val bank_name = view.findViewById<EditText>(R.id.et_payout_bank).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.bank_name = bank_name

            val branch_name =
                view.findViewById<EditText>(R.id.et_payout_branch).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.branch_name = branch_name

            val account_number =
                view.findViewById<EditText>(R.id.et_account_number).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.account_number =
                account_number

            val account_type =
                view.findViewById<EditText>(R.id.et_account_type).text.toString().trim()
            RemittanceActivity.remitanceActivty!!.transactionRequest.account_type = account_type

            // The checks run in order and stop at the first failure: missing reason, then empty
            // amount, then an amount below 1. For example, "0.5" parses to 0.5, which is below 1,
            // so the invalid amount message shows; "1" or "250.75" passes.
            if (remitance_reason.isEmpty()) {
                onFailure(
                    getString(R.string.reason_is_mandatory)
                )
            } else if (amount.isEmpty()) {
                onFailure(
                    getString(R.string.please_enter_valid_amount)
                )
            } else if (amount.toDouble() < 1) {
                onFailure(
                    getString(R.string.please_enter_valid_amount)
                )
            } else {
                // Only after all three checks pass does submission continue in the activity, with
                // "SendTransaction" as the argument to sendOtp.
                RemittanceActivity.remitanceActivty!!.sendOtp("SendTransaction")
            }
        }


    }

    /**
     * Sends the state as the only map entry, together with the "TOKEN" string from the "MY_APP"
     * preferences. That token is null when nothing is saved under the key, and it is passed on as
     * is. The progress indicator shown here is hidden in both callbacks.
     */
    private fun getDistrictFromApi(state: String) {
        showProgress()
        val token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val map = HashMap<String, String>()
        map.put("state", state)
        val call: Call<DistrictResponse>? =
            RetrofitClient.getmInstance()
                .api
                .getDistrict(
                    token,
                    map                )
        // The call is typed nullable, so !! throws here if the api method returns null.
        call!!.enqueue(object : Callback<DistrictResponse> {
            override fun onResponse(
                call: Call<DistrictResponse>,
                response: Response<DistrictResponse>
            ) {
                hideProgress()
                // The screen was left before the answer came: no list to fill.
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())

                // A list is shown only when the HTTP response succeeds, status is true and the
                // list is non-empty. A true status with an empty list changes nothing on screen,
                // and the sheet stays as it was.
                if (response.isSuccessful) {
                    response.body()!!.let {
                        val status = it.status
                        if (status) {
                            val districtList = it.data
                            if (districtList.isNotEmpty()) {
                                val recyclerView =
                                    view!!.findViewById<RecyclerView>(R.id.rv_office_item)
                                recyclerView.adapter = districtAdapter
                                if (districtAdapter != null) {
                                    districtAdapter!!.updateList(districtList)
                                    show()
                                }
                            }
                        } else {
                            // Qualified with the fragment label because the Callback object
                            // declares its own onFailure, which an unqualified call would resolve
                            // to with the wrong arguments.
                            this@SendTransactionFragment.onFailure(it.message)
                        }
                    }
                } else {
                    // A failed HTTP response shows its reason phrase, when it has one.
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        // Runs only when a failed response has no reason phrase; in that case
                        // nothing is shown to the user.
                        response.errorBody()
                    }
                }
            }

            // Transport failures show the throwable's message only when it is non-null and
            // non-empty; otherwise only the progress indicator is hidden.
            override fun onFailure(
                call: Call<DistrictResponse>,
                throwable: Throwable
            ) {
                hideProgress()
                val message = throwable.message
                if (!message.isNullOrEmpty()) {
                    showMessage(message)
                }
            }
        })
    }

    /**
     * Same flow as the district lookup, with the country as the only map entry and stateAdapter
     * receiving the list.
     */
    private fun getStateFromApi(country: String) {
        showProgress()
        val token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val map = HashMap<String, String>()
        map.put("country", country)
        val call: Call<StateResponse>? =
            RetrofitClient.getmInstance()
                .api
                .getState(
                    token,
                    map                )
        call!!.enqueue(object : Callback<StateResponse> {
            override fun onResponse(
                call: Call<StateResponse>,
                response: Response<StateResponse>
            ) {
                hideProgress()
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())

                if (response.isSuccessful) {
                    response.body()!!.let {
                        val status = it.status
                        if (status) {
                            val stateList = it.data
                            if (stateList.isNotEmpty()) {
                                val recyclerView =
                                    view!!.findViewById<RecyclerView>(R.id.rv_office_item)
                                recyclerView.adapter = stateAdapter
                                if (stateAdapter != null) {
                                    stateAdapter!!.updateList(stateList)
                                    show()
                                }
                            }
                        } else {
                            this@SendTransactionFragment.onFailure(it.message)
                        }
                    }
                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody()
                    }
                }
            }

            override fun onFailure(
                call: Call<StateResponse>,
                throwable: Throwable
            ) {
                hideProgress()
                val message = throwable.message
                if (!message.isNullOrEmpty()) {
                    showMessage(message)
                }
            }
        })
    }

    /**
     * Sends bank_name, country and district in one map. The list is read from the response's banks
     * property, as in the bank lookup, and goes to branchAdapter, whose taps arrive in
     * onClickBranch.
     */
    private fun getBranchFromApi(bank: String, country: String, district: String) {
        showProgress()
        val token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val map = HashMap<String, String>()
        map.put("bank_name", bank)
        map.put("country", country)
        map.put("district", district)
        val call: Call<BranchResponse>? =
            RetrofitClient.getmInstance()
                .api
                .getBranch(
                    token,
                    map                )
        call!!.enqueue(object : Callback<BranchResponse> {
            override fun onResponse(
                call: Call<BranchResponse>,
                response: Response<BranchResponse>
            ) {
                hideProgress()
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())

                if (response.isSuccessful) {
                    response.body()!!.let {
                        val status = it.status
                        if (status) {
                            val branchList = it.banks
                            if (branchList.isNotEmpty()) {
                                val recyclerView =
                                    view!!.findViewById<RecyclerView>(R.id.rv_office_item)
                                recyclerView.adapter = branchAdapter
                                if (branchAdapter != null) {
                                    branchAdapter!!.updateList(branchList)
                                    show()
                                }
                            }
                        } else {
                            this@SendTransactionFragment.onFailure(it.message)
                        }
                    }
                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody()
                    }
                }
            }

            override fun onFailure(
                call: Call<BranchResponse>,
                throwable: Throwable
            ) {
                hideProgress()
                val message = throwable.message
                if (!message.isNullOrEmpty()) {
                    showMessage(message)
                }
            }
        })
    }

    /**
     * Looks up banks by country; the list fills bankAdapter, and a tapped bank returns to
     * onClickBank as a name string.
     */
    private fun getBankFromApi(country: String) {
        showProgress()
        val token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val map = HashMap<String, String>()
        map.put("country", country)

        val call: Call<BankResponse>? =
            RetrofitClient.getmInstance()
                .api
                .getBank(
                    token,
                    map
                )
        call!!.enqueue(object : Callback<BankResponse> {
            override fun onResponse(
                call: Call<BankResponse>,
                response: Response<BankResponse>
            ) {
                hideProgress()
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())

                if (response.isSuccessful) {
                    response.body()!!.let {
                        val status = it.status
                        if (status) {
                            val bankList = it.banks
                            if (bankList.isNotEmpty()) {
                                val recyclerView =
                                    view!!.findViewById<RecyclerView>(R.id.rv_office_item)
                                recyclerView.adapter = bankAdapter
                                if (bankAdapter != null) {
                                    bankAdapter!!.updateList(bankList)
                                    show()
                                }
                            }
                        } else {
                            this@SendTransactionFragment.onFailure(it.message)
                        }
                    }
                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody()
                    }
                }
            }

            override fun onFailure(
                call: Call<BankResponse>,
                throwable: Throwable
            ) {
                hideProgress()
                val message = throwable.message
                if (!message.isNullOrEmpty()) {
                    showMessage(message)
                }
            }
        })
    }


    /**
     * Shows the message through showErrorMessage. requireContext throws if the fragment has no
     * context, and the network callbacks reach this only after checking that the view still
     * exists.
     */
    fun onFailure(message: String) {
        val context = requireContext()
        showErrorMessage(message, context)
    }

    /**
     * Fills only the bank name widget; the branch widget and the request's bank_branch_id keep
     * their previous values.
     */
    override fun onClickBank(bank: String) {
        hide()
        view!!.findViewById<EditText>(R.id.et_payout_bank).setText(bank)
    }

    /**
     * Every pick hides the sheet first, and a type with no branch below is then ignored. Picks
     * change only widgets; the request is updated when the form is submitted.
     */
    override fun onClickFields(fieldValues: FieldValues) {
        hide()
        when (fieldValues.type) {
            "gender" -> {
                if (TYPE == SENDER) {
                    view!!.findViewById<EditText>(R.id.et_sender_gender).setText(fieldValues.label)
                } else {
                    view!!.findViewById<EditText>(R.id.et_receiver_gender)
                        .setText(fieldValues.label)
                }
            }
            "id_type" -> {
                view!!.findViewById<EditText>(R.id.et_sender_id_type).setText(fieldValues.label)
            }
            "reason" -> {
                view!!.findViewById<EditText>(R.id.et_remitance_reason).setText(fieldValues.label)
            }
            "income_source" -> {
                view!!.findViewById<EditText>(R.id.et_income_source).setText(fieldValues.label)
            }
            "payment_mode" -> {
                view!!.findViewById<EditText>(R.id.et_payment_mode).setText(fieldValues.label)
                if (fieldValues.label == "Cash Payment") {
                    view!!.findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.GONE
                    view!!.findViewById<EditText>(R.id.et_payout_bank).setText("")
                    view!!.findViewById<EditText>(R.id.et_payout_branch).setText("")
                    view!!.findViewById<EditText>(R.id.et_account_number).setText("")
                } else {
                    view!!.findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.VISIBLE
                }
            }
            "country" -> {
                if (TYPE == SENDER) {
                    view!!.findViewById<EditText>(R.id.et_sender_country)
                        .setText(fieldValues.label)
                } else {
                    view!!.findViewById<EditText>(R.id.et_receiver_country)
                        .setText(fieldValues.label)
                }
            }
        }
    }

    /**
     * Fills only the state widget; the district widget keeps its text.
     */
    override fun onClickState(state: String) {
        hide()
        view!!.findViewById<EditText>(R.id.et_state).setText(state)

    }

    /**
     * The branch id goes onto the request at once because callAmountApi reads bank_branch_id from
     * the request. A branch picked before the amount pause is therefore part of the charge lookup,
     * while the branch name waits for submit.
     */
    override fun onClickBranch(branch: BranchData) {
        hide()
        view!!.findViewById<EditText>(R.id.et_payout_branch).setText(branch.branchName)
        RemittanceActivity.remitanceActivty!!.transactionRequest.bank_branch_id =
            branch.bankBranchId
    }

    /**
     * Fills only the district widget.
     */
    override fun onClickDistrict(district: String) {
        hide()
        view!!.findViewById<EditText>(R.id.et_district).setText(district)

    }

    /**
     * Expands the shared sheet; callers install the adapter and fill its list before calling this.
     */
    fun show() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED

    }

    /**
     * Hides the sheet without changing its adapter, so the next show() without a new adapter shows
     * the same list again.
     */
    fun hide() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN

    }


    /**
     * The subscription starts after the prefill above. RxBinding's textChanges emits the current
     * text on subscribe, so a restored amount also triggers a charge lookup two seconds after the
     * view is created. Debounce delivers on RxJava's computation scheduler, not the main thread.
     * onDestroyView ends the subscription, so a pause that falls after the form is left starts no
     * lookup.
     */
    private fun addOnTextWatcherListener() {
        // Calls doSomethingWithText once typing in the amount field has paused for two seconds
        amountChanges = RxTextView.textChanges(view!!.findViewById<EditText>(R.id.et_transfer_amount))
            .debounce(2, TimeUnit.SECONDS)
            .subscribe(object : Action1<CharSequence?> {
                // Runs once per two-second pause, with the amount text as it stood after the last
                // change.
                override fun call(charSequence: CharSequence?) {
                    Log.d("TAG", "Stopped typing!" + charSequence.toString())
                    doSomethingWithText(charSequence.toString())
                }
            })
    }

    /**
     * The view may be the cached myView, and onViewCreated subscribes again each time, so ending
     * the old subscription here keeps at most one amount watcher per view creation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        amountChanges?.unsubscribe()
    }

    /**
     * Runs on the debounce thread. Empty text is skipped, and an amount of 0 or less makes no
     * call: "0" or "0.00" stops here, while "150" posts callAmountApi("150") to the UI thread.
     * That hop is needed because callAmountApi reads widgets and shows progress.
     */
    private fun doSomethingWithText(text: String) {
        Log.e("EDIT : ", "  " + text)
        if (text.isNotEmpty()) {
            if (text.toDouble() > 0)
                requireActivity().runOnUiThread {
                    callAmountApi(text.toString())
                }
        }
    }


    /**
     * Wraps a TextWatcher so a caller passes only a lambda that receives the text after each
     * change. As a member extension, it can be called only from inside this fragment.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                afterTextChanged.invoke(s.toString())
            }
        })
    }


    /**
     * Dismisses the dialog after each choice; the tapped item's index picks the action.
     */
    fun openImagePickerDialog(mContext: Context) {
        val menuItems = arrayOf(
            "Camera",
            "Gallery",
            "Cancel"
        )

        val builder =
            AlertDialog.Builder(mContext)

        //Setting the title
        builder.setTitle("Choose Image Options")

        builder.setItems(
            menuItems
        ) { dialog, which ->
            when (which) {
                0 -> {
                    // Passes 1 and this fragment to openCamera and keeps the returned Uri in the
                    // shared AppConstants.imageUri.
                    AppConstants.imageUri = openCamera(mContext, 1, this)
                    dialog.dismiss()
                }
                1 -> {
                    // Passes 2 and this fragment to openGallery; no Uri is kept for this choice.
                    openGallery(2, this)
                    dialog.dismiss()
                }
                2 -> {
                    dialog.dismiss()
                }
            }
        }

        builder.show()
    }

    /**
     * The picker opens on today's date. "type_expiry" sets minDate one second before now, so today
     * and later can be picked; "type_dob" sets maxDate the same way, so today and earlier can be
     * picked. Any other value opens an unlimited picker whose result is dropped.
     */
    private fun openDateOfBirthCalendar(typeDob: String, dateformat: String) {
        val cal: Calendar = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
            requireContext(),
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker,
                    pickedYear: Int,
                    pickedMonth: Int,
                    pickedDay: Int
                ) {
                    // Time.set takes day, zero-based month and year, which matches the picker's
                    // zero-based pickedMonth, so no month offset is added. toMillis(true) ignores
                    // daylight saving when converting.
                    val calendar = Time()
                    calendar.set(pickedDay, pickedMonth, pickedYear)
                    val dateMillis: Long = calendar.toMillis(true)
                    // The caller's dateformat pattern decides the text written into the field.
                    val date: CharSequence = DateFormat.format(dateformat, dateMillis)
                    if (typeDob == "type_dob") {
                        // Qualified with the fragment label because the listener's own parameter
                        // is named view and holds the DatePicker.
                        this@SendTransactionFragment.view!!.findViewById<EditText>(R.id.et_dob).setText(date)
                    } else if (typeDob == "type_expiry") {
                        this@SendTransactionFragment.view!!.findViewById<EditText>(R.id.et_expiry_date).setText(date)
                    }
                }
            },
            year,
            month,
            day
        )

        if (typeDob == "type_expiry") {
            datePicker.datePicker.minDate = System.currentTimeMillis() - 1000
        } else if (typeDob == "type_dob") {
            datePicker.datePicker.maxDate = System.currentTimeMillis() - 1000
        }
        datePicker.show()
    }


    /**
     * Sends the amount, the payment mode widget's current text and the request's bank_branch_id.
     * The try block covers only building and enqueueing; exceptions inside the callbacks are
     * outside it.
     */
    private fun callAmountApi(amount: String) {
        try {
            showProgress()
            val token = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
                .getString("TOKEN", null)
            val payment_mode =
                view!!.findViewById<EditText>(R.id.et_payment_mode).text.toString().trim()

            val map = HashMap<String, String>()
            map.put("transfer_amount", amount)
            map.put("payment_mode", payment_mode)
            map.put("bank_branch_id", RemittanceActivity.remitanceActivty!!.transactionRequest.bank_branch_id)

            val call: Call<ServiceCHargeResponse>? =
                RetrofitClient.getmInstance()
                    .api
                    .getAmountCharges(
                        token,
                        map                    )
            call!!.enqueue(object : Callback<ServiceCHargeResponse> {
                override fun onResponse(
                    call: Call<ServiceCHargeResponse>,
                    response: Response<ServiceCHargeResponse>
                ) {
                    // Progress is hidden before any other work, so every response path ends the
                    // indicator, including those that return early.
                    hideProgress()
                    Log.e("CallSearch : ", "" + response.body())

                    if (response.isSuccessful) {
                        response.body()!!.let {
                            val status = it.status
                            if (status) {
                                val charges = it.data
                                // The currencies and payout amount are stored on the request
                                // before the view check below, so they are kept even when the form
                                // is already gone.
                                RemittanceActivity.remitanceActivty!!.transactionRequest.pay_currency =charges.payoutCurrency
                                RemittanceActivity.remitanceActivty!!.transactionRequest.pay_amount =charges.payoutAmount
                                RemittanceActivity.remitanceActivty!!.transactionRequest.send_currency =charges.collectionCurrency
                                // The form is gone when it was left (e.g. for the OTP step) before the charges came.
                                if (view == null) return
                                view!!.findViewById<EditText>(R.id.et_collected_amount).setText(charges.collectionAmount)
                                view!!.findViewById<EditText>(R.id.et_exchange_rate).setText(charges.exchangeRate)
                                // The send amount widget gets payoutAmount, the same value stored
                                // in pay_amount above.
                                view!!.findViewById<EditText>(R.id.et_send_amount).setText(charges.payoutAmount)
                                view!!.findViewById<EditText>(R.id.et_service_charge).setText(charges.serviceCharge)
                            }
                        }
                    } else {
                        // A 404 and any other error code behave the same whenever a reason phrase
                        // exists: showMessage displays it and an error mark is set on the
                        // collected amount field of the cached myView. Without a phrase, neither
                        // branch shows anything.
                        if (response.code() == 404) {
                            if (!response.message().isNullOrEmpty()) {
                                showMessage(response.message())
                                myView!!.findViewById<EditText>(R.id.et_collected_amount)
                                    .setError("" + response.message());
                            } else {
                                response.errorBody()
                            }
                        } else {
                            if (!response.message().isNullOrEmpty()) {
                                showMessage(response.message())
                                myView!!.findViewById<EditText>(R.id.et_collected_amount)
                                    .setError("" + response.message());                            }

                        }
                    }
                }

                // Any non-null message is shown here, even an empty one, while the lookups above
                // skip empty ones.
                override fun onFailure(
                    call: Call<ServiceCHargeResponse>,
                    throwable: Throwable
                ) {
                    hideProgress()
                    val message = throwable.message
                    if (message != null) {
                        showMessage(message)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
