/*
 * Looks up a remittance sender by mobile number or ID number and walks the user from the chosen
 * sender to a receiver and then to the send-transaction screen. callSearchApi sends the query and
 * fills a bottom sheet with matching customers. onClickCustomer copies the picked customer into
 * the activity's transactionRequest, createReceiverRequest and createCustomerRequest, then either
 * opens a second sheet of that customer's receivers or goes straight to receiver creation.
 * onClickReceiver copies the receiver the same way and opens SendTransactionFragment. The
 * activity's request objects hold the data between screens, and each navigation saves a
 * "remittance_type" value before replacing the fragment.
 */
package com.belremex.pargati.paypoint.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.RemittanceActivity
import com.belremex.pargati.paypoint.activities.RemmitanceReportActivity
import com.belremex.pargati.paypoint.activities.ReuploadDocumentFragment
import com.belremex.pargati.paypoint.activities.SearchRemmitanceTransaction
import com.belremex.pargati.paypoint.adapters.CustomerAdapter
import com.belremex.pargati.paypoint.adapters.ReceiverAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.ReceiverData
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.RemitanceSearchResponse
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.SearchData
import com.belremex.pargati.paypoint.listeners.CustomerListener
import com.belremex.pargati.paypoint.utils.AppConstants
import com.belremex.pargati.paypoint.utils.hideKeyboard
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both adapters get this fragment as their CustomerListener, so row taps come back to
 * onClickCustomer or onClickReceiver.
 */
class IndoNepalTransferFragment : BaseFragment(), CustomerListener {
    /**
     * Controls the customer sheet (bottom_sheet_layout) and is assigned in onViewCreated. As a
     * lateinit, using it through showCustomer or hideCustomer before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    private lateinit var bottomSheetBehaviorReceiver: BottomSheetBehavior<LinearLayout>
    /**
     * Only "mobile" or "id" is ever assigned, by the radio group listener. callSearchApi uses the
     * number search only for "mobile", and any other value goes to the ID search.
     */
    private var type: String = "mobile"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first inflated view is kept and returned on every later call, so the same view tree
        // is reused for as long as this fragment instance lives.
        if (myView == null) myView =
            inflater.inflate(R.layout.fragment_indo_nepal_transfer, container, false)
        return myView
    }

    private lateinit var customerAdapter: CustomerAdapter
    private lateinit var receiverAdapter: ReceiverAdapter
    /**
     * Holds the view from the first onCreateView. It is never cleared here, so text typed into
     * et_mobile stays when the fragment comes back.
     */
    private var myView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed as the click listener, so this tap goes to the onClick override
        // below, which reads et_mobile and starts the search.
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener(this)

        bottomSheetBehavior =
            BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_layout))
        // Both sheets start hidden. They are only expanded by showCustomer after a search that
        // finds customers, or by showReceiver after a customer with receivers is picked.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehaviorReceiver =
            BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_layout_receiver))
        bottomSheetBehaviorReceiver.state = BottomSheetBehavior.STATE_HIDDEN

        (RemittanceActivity.remitanceActivty!!).setTitle(getString(R.string.indo_nepal_remmitance))

        // All three links go through onClick. The report and search-by-transaction links open
        // separate activities, and the reupload link replaces the fragment inside the activity.
        requireView().findViewById<LinearLayout>(R.id.llRemitanceReport).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llReuploadDocument).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llSearchByTransaction).setOnClickListener(this)

        // Adapters are created here but attached to their RecyclerViews only when results arrive,
        // in the response callback and in onClickCustomer.
        customerAdapter = CustomerAdapter(requireContext(), this)
        receiverAdapter = ReceiverAdapter(requireContext(), this)

        // The balance is read once when the view is created. The empty-string prefix turns
        // whatever type REMMIT_BALANCE has into text.
        requireView().findViewById<TextView>(R.id.tv_remmit_balance).text =
            "" + AppConstants.REMMIT_BALANCE

        // The label, the type field and the keyboard change together. For example, checking
        // rb_mobile gives type "mobile" and a phone keypad, and any other checked id gives "id"
        // and a text keyboard. Text already in et_mobile is not cleared on a switch.
        requireView().findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_mobile) {
                requireView().findViewById<TextView>(R.id.tv_type).text =
                    getString(R.string.mobile)
                type = "mobile"
                requireView().findViewById<EditText>(R.id.et_mobile).inputType =
                    InputType.TYPE_CLASS_PHONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_type).text =
                    getString(R.string.id_number)
                type = "id"
                requireView().findViewById<EditText>(R.id.et_mobile).inputType =
                    InputType.TYPE_CLASS_TEXT
            }
        }

        // Closing a sheet only hides it. The adapter keeps its list until the next search or
        // customer pick replaces it.
        view.findViewById<ImageView>(R.id.iv_close_bottom_sheet).setOnClickListener {
            hideKeyboard()
            hideCustomer()
        }

        view.findViewById<ImageView>(R.id.iv_close_bottom_sheet_receiver).setOnClickListener {
            hideKeyboard()
            hideReceiver()
        }

        // Resets the activity's customer-creation data and marks the flow "create_cutomer" before
        // CreateCustomerFragment takes over.
        view.findViewById<Button>(R.id.btn_create_new_customer).setOnClickListener {

            (RemittanceActivity.remitanceActivty!!).emptyCreateCustomer()
            (RemittanceActivity.remitanceActivty!!).saveValue(
                "remittance_type",
                "create_cutomer"
            )
            (RemittanceActivity.remitanceActivty!!).replaceFragment(
                CreateCustomerFragment(),
                ""
            )
        }

        // The three values kept here are the ones onClickCustomer wrote. If no customer was
        // picked, they carry whatever the receiver request already held.
        view.findViewById<Button>(R.id.btn_create_new_reciever).setOnClickListener {

            // Keep the sender details across the reset of the receiver request
            val customerId = (RemittanceActivity.remitanceActivty!!).createReceiverRequest.customer_id
            val sender = (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender
            val senderMobile = (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender_mobile
            (RemittanceActivity.remitanceActivty!!).emptyReceiverRequest()
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.customer_id = customerId
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender = sender
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender_mobile =
                senderMobile
            (RemittanceActivity.remitanceActivty!!).saveValue(
                "remittance_type",
                "create_receiver"
            )
            (RemittanceActivity.remitanceActivty!!).replaceFragment(
                CreateReceiverFragment(),
                ""
            )
        }
    }

    /**
     * Expands the receiver sheet. It is called only after receiverAdapter has been attached and
     * given the picked customer's receivers.
     */
    fun showReceiver() {
        bottomSheetBehaviorReceiver.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun showCustomer() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hiding only collapses the sheet. The list in the RecyclerView stays as it was.
     */
    fun hideReceiver() {
        bottomSheetBehaviorReceiver.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun hideCustomer() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Copies each non-null field of the picked customer into the activity's requests. A null field
     * leaves the earlier value of that request field untouched, so values from a previously
     * handled customer can remain.
     */
    override fun onClickCustomer(customer: SearchData) {
        hideCustomer()

        // The customerId check also covers _id. sender_id and sender are set from customer._id
        // only when customerId is non-null.
        if (customer.customerId != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.customer_id =
                customer.customerId
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.customer_id =
                customer.customerId
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_id = customer._id
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.sender_id = customer._id
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender = customer._id
        }

        if (customer.name != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_name = customer.name
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.name = customer.name
        }
        if (customer.gender != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_gender =
                customer.gender
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.gender = customer.gender
        }
        if (customer.date_of_birth != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_dob =
                customer.date_of_birth
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.date_of_birth =
                customer.date_of_birth
        }
        if (customer.address != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_address =
                customer.address
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.address = customer.address
        }
        // The phone goes only into transactionRequest, while the mobile below goes into all three
        // requests.
        if (customer.phone != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_phone =
                customer.phone
        }
        if (customer.mobile != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_mobile =
                customer.mobile
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.sender_mobile =
                customer.mobile
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.mobile = customer.mobile
        }
        if (customer.city != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_city = customer.city
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.city = customer.city
        }
        if (customer.district != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_district =
                customer.district
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.district =
                customer.district
        }
        if (customer.state != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_state =
                customer.state
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.state = customer.state
        }
        if (customer.nationality != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_nationality =
                customer.nationality
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.nationality =
                customer.nationality
        }
        if (customer.employer != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_employer =
                customer.employer
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.employer =
                customer.employer
        }
        if (customer.id_type != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_id_type =
                customer.id_type
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.id_type =
                customer.id_type
        }
        if (customer.id_number != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_id_number =
                customer.id_number
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.id_number =
                customer.id_number
        }
        // The ID expiry date goes only into transactionRequest. createCustomerRequest gets no
        // expiry date from this path.
        if (customer.id_exp_date != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_id_expiry_date =
                customer.id_exp_date
        }
        if (customer.id_issue_place != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.sender_id_issue_place =
                customer.id_issue_place
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.id_issue_place =
                customer.id_issue_place
        }
        if (customer.income_source != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.income_source =
                customer.income_source
            (RemittanceActivity.remitanceActivty!!).createCustomerRequest.income_source =
                customer.income_source
        }

        // If the customer has no receivers (null or empty), receiver creation starts at once.
        // createReceiverRequest already has customer_id, sender and sender_mobile from the block
        // above, when those were non-null.
        if (!customer.receivers.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_receiver).adapter = receiverAdapter
            receiverAdapter.updateList(customer.receivers)
            showReceiver()
        } else {
            (RemittanceActivity.remitanceActivty!!).saveValue(
                "remittance_type",
                "create_receiver"
            )
            (RemittanceActivity.remitanceActivty!!).replaceFragment(
                CreateReceiverFragment(),
                ""
            )
        }
    }

    /**
     * Like onClickCustomer, this copies only non-null fields. It always ends on
     * SendTransactionFragment, whichever fields were present.
     */
    override fun onClickReceiver(receiver: ReceiverData) {
        hideReceiver()

        // The receiver id goes only into transactionRequest. createReceiverRequest gets no
        // receiver id here.
        if (receiver.receiverId != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.receiver_id =
                receiver.receiverId
        }
        if (receiver.name != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.receiver_name =
                receiver.name
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.receiver_name =
                receiver.name
        }
        if (receiver.gender != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.receiver_gender =
                receiver.gender
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.receiver_gender =
                receiver.gender
        }
        if (receiver.mobile != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.receiver_mobile =
                receiver.mobile
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.receiver_mobile =
                receiver.mobile
        }
        if (receiver.address != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.receiver_address =
                receiver.address
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.receiver_address =
                receiver.address
        }
        if (receiver.paymentMode != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.payment_mode =
                receiver.paymentMode
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.payment_mode =
                receiver.paymentMode
        }
        // The relationship is stored under relectionship in transactionRequest and under
        // relationship in createReceiverRequest.
        if (receiver.relationship != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.relectionship =
                receiver.relationship
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.relationship =
                receiver.relationship
        }
        if (receiver.bankBranchId != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.bank_branch_id =
                receiver.bankBranchId
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.bank_branch_id =
                receiver.bankBranchId
        }
        // The bank name goes to createReceiverRequest.bank. Below, the branch name goes to
        // createReceiverRequest.bank_branch_id_value, beside bank_branch_id above.
        if (receiver.bankName != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.bank_name =
                receiver.bankName
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.bank =
                receiver.bankName
        }
        if (receiver.bankBranchName != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.branch_name =
                receiver.bankBranchName
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.bank_branch_id_value =
                receiver.bankBranchName
        }
        if (receiver.acNumber != null) {
            (RemittanceActivity.remitanceActivty!!).transactionRequest.account_number =
                receiver.acNumber
            (RemittanceActivity.remitanceActivty!!).createReceiverRequest.account_number =
                receiver.acNumber
        }

        (RemittanceActivity.remitanceActivty!!).saveValue(
            "remittance_type",
            "send_transaction"
        )
        (RemittanceActivity.remitanceActivty!!).replaceFragment(
            SendTransactionFragment(),
            ""
        )
    }

    /**
     * The base class handles the click first, and then the view id picks the action. Ids not
     * listed here do nothing more in this method.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.btnSearch -> {
                val mobileID =
                    requireView().findViewById<EditText>(R.id.et_mobile).text.toString().trim()
                // Input is trimmed first, so a field holding only spaces counts as empty. The user
                // then sees a message, the cursor goes back to the field, and no request is sent.
                if (mobileID.isEmpty()) {
                    showMessage(getString(R.string.please_enter_mobile_or_id))
                    requireView().findViewById<EditText>(R.id.et_mobile).requestFocus()
                    return
                }
                callSearchApi(mobileID)
            }
            R.id.llRemitanceReport -> startActivity(
                Intent(
                    activity,
                    RemmitanceReportActivity::class.java
                )
            )
            // This branch stays inside RemittanceActivity and sets "reupload_document" before
            // swapping in ReuploadDocumentFragment.
            R.id.llReuploadDocument -> {
                (RemittanceActivity.remitanceActivty!!).saveValue(
                    "remittance_type",
                    "reupload_document"
                )
                (RemittanceActivity.remitanceActivty!!).replaceFragment(
                    ReuploadDocumentFragment(),
                    ""
                )
            }
            R.id.llSearchByTransaction -> startActivity(
                Intent(
                    activity,
                    SearchRemmitanceTransaction::class.java
                )
            )
        }
    }

    /**
     * Reads the token saved under "TOKEN" in the "MY_APP" preferences and passes it unchanged,
     * even if it is null. The progress indicator shown here is hidden first thing in both
     * callbacks.
     */
    private fun callSearchApi(mobile: String) {
        val prefs = requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val token = prefs.getString("TOKEN", null)

        showProgress()
        val call: Call<RemitanceSearchResponse>

        // The same trimmed text goes to either endpoint. Only type decides whether it is treated
        // as a mobile number or an ID number.
        if (type == "mobile") {
            call =
                RetrofitClient.getmInstance().api.userSearchByNumber(
                    token,
                    mobile
                )
        } else {
            call =
                RetrofitClient.getmInstance().api.userSearchByID(
                    token,
                    mobile
                )
        }

        // enqueue runs the request asynchronously. The callbacks touch the fragment's view and the
        // activity, so they depend on both still being present when the answer arrives.
        call.enqueue(object : Callback<RemitanceSearchResponse> {
            override fun onFailure(call: Call<RemitanceSearchResponse>, t: Throwable) {
                hideProgress()
                // A failure with a null or empty message only hides the progress and shows
                // nothing.
                if (!t.message.isNullOrEmpty()) {
                    showMessage(t.message)
                }
            }

            override fun onResponse(
                call: Call<RemitanceSearchResponse>,
                response: Response<RemitanceSearchResponse>
            ) {
                hideProgress()

                // A 2xx response with status true and at least one result opens the customer
                // sheet. A 2xx response with status false or no results sends the user to create a
                // customer. A non-2xx code shows its reason phrase.
                if (response.isSuccessful) {
                    // On a 2xx response the body is dereferenced with !!, so a 2xx response
                    // without a body throws here.
                    val res = response.body()!!
                    if (res.status) {
                        if (!res.result.isNullOrEmpty()) {
                            // The screen was left (e.g. the phone turned) before the answer came.
                            if (view == null) return
                            // The adapter is reattached on each successful search before the list
                            // is replaced, so the sheet shows only the latest results.
                            requireView().findViewById<RecyclerView>(R.id.rv_office_item).adapter =
                                customerAdapter
                            customerAdapter.updateList(res.result)
                            showCustomer()
                        } else {
                            (RemittanceActivity.remitanceActivty!!).saveValue(
                                "remittance_type",
                                "create_cutomer"
                            )
                            (RemittanceActivity.remitanceActivty!!).replaceFragment(
                                CreateCustomerFragment(),
                                ""
                            )
                        }
                    } else {
                        (RemittanceActivity.remitanceActivty!!).saveValue(
                            "remittance_type",
                            "create_cutomer"
                        )
                        (RemittanceActivity.remitanceActivty!!).replaceFragment(
                            CreateCustomerFragment(),
                            ""
                        )
                    }
                } else {
                    // When the reason phrase is empty, no message appears. The errorBody call only
                    // reads the body and does nothing with it, so the user sees only the progress
                    // disappear.
                    if (!response.message().isNullOrEmpty())
                        showMessage(response.message())
                    else response.errorBody()
                }
            }
        })
    }
}
