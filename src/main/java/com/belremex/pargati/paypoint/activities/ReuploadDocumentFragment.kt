/*
 * Lets the user look up a remittance customer by mobile number or ID number. When a result row is
 * picked, it copies that customer's details into the shared requests held by RemittanceActivity
 * and opens the document upload screen. The radio group sets type, which decides the field label,
 * the keyboard, whether the text is checked as a phone number and which search endpoint submit
 * calls. submit runs asynchronously and fills CustomerUploadAdapter with the result, and clicks on
 * those rows come back through onClickCustomer. RemittanceActivity.remitanceActivty and its
 * request objects must be non-null while this screen is used, since every use force-unwraps them.
 */
package com.belremex.pargati.paypoint.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.RemittanceActivity.Companion.remitanceActivty
import com.belremex.pargati.paypoint.adapters.CustomerUploadAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.ReceiverData
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.RemitanceSearchResponse
import com.belremex.pargati.paypoint.api.responses.remitancesearchresponse.SearchData
import com.belremex.pargati.paypoint.fragments.BaseFragment
import com.belremex.pargati.paypoint.fragments.UploadRemitanceDocumentFragment
import com.belremex.pargati.paypoint.listeners.CustomerListener
import com.belremex.pargati.paypoint.utils.isValidPhoneNumber
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves both as the click listener for the search button and as the CustomerListener for the
 * result rows.
 */
class ReuploadDocumentFragment : BaseFragment(), View.OnClickListener, CustomerListener {
    /**
     * Kept across view re-creation, so onCreateView hands back the same inflated view objects
     * instead of inflating fresh ones, and onViewCreated then sets its listeners again on that
     * same view.
     */
    private var myView: View? = null
    private var customerAdapter: CustomerUploadAdapter? = null
    /**
     * Either "mobile" or "id". It starts as "mobile" and only the radio group changes it. submit
     * and isValidInput compare against these exact strings.
     */
    private var type = "mobile"
    /**
     * Holds the last text searched from the keyboard action; the search button path never updates
     * it.
     */
    var searchText = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        if (myView == null)
            myView = inflater.inflate(R.layout.fragment_reupload_document, container, false)

        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener(this)

        // Throws if RemittanceActivity holds no current instance when the view is created.
        RemittanceActivity.remitanceActivty!!.setTitle(getString(R.string.reupload_document))

        // A new adapter is made each time the view is created, but it is attached to the list only
        // once a search returns results.
        customerAdapter = CustomerUploadAdapter(requireContext(), this@ReuploadDocumentFragment)

        requireView().findViewById<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any checked button other than rb_mobile switches to ID search. Switching does
                // not clear the typed text or the results already shown.
                if (checkedId == R.id.rb_mobile) {
                    requireView().findViewById<TextView>(R.id.tv_type).text =
                        getString(R.string.mobile)
                    type = "mobile"
                    requireView().findViewById<EditText>(R.id.et_mobile).inputType = InputType.TYPE_CLASS_PHONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_type).text =
                        getString(R.string.id_number)
                    type = "id"
                    requireView().findViewById<EditText>(R.id.et_mobile).inputType =
                        InputType.TYPE_CLASS_TEXT
                }
            }
        })

        requireView().findViewById<EditText>(R.id.et_mobile)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    when (actionId) {
                        // Only the keyboard's search action is handled. Returning true consumes it
                        // even when the input is rejected, while other actions return false so
                        // their default handling still runs.
                        EditorInfo.IME_ACTION_SEARCH -> {
                            // searchText is only assigned on this path. isValidInput reads it, so it
                            // must be set before the check.
                            searchText = requireView().findViewById<EditText>(R.id.et_mobile).text.toString()
                                .trim()
                            if (isValidInput()) {
                                // Disabling the button stops a second search being started by a
                                // button click right after the keyboard one.
                                requireView().findViewById<Button>(R.id.btnSearch).isEnabled = false

                                // Re-enable the search button after a short delay, if the screen
                                // is still shown then
                                Handler().postDelayed({
                                    view?.findViewById<Button>(R.id.btnSearch)?.isEnabled = true
                                }, 3000)

                                submit(searchText)
                            }
                            return true
                        }
                    }
                    return false
                }
            })

    }

    /**
     * Copies each non-null field of the picked customer into the shared transaction, receiver and
     * customer requests, while a null field leaves whatever value those requests already held. For
     * example, a customer with a mobile but a null phone sets the mobile in three requests and
     * keeps the earlier sender_phone.
     */
    override fun onClickCustomer(customer: SearchData) {

        if (customer.customerId != null) {
            // The customer's _id is copied as the sender id only inside this customerId check, so
            // a customer without customerId leaves the sender ids unchanged.
            remitanceActivty!!.transactionRequest!!.customer_id = customer.customerId
            remitanceActivty!!.createReceiverRequest!!.customer_id = customer.customerId
            remitanceActivty!!.transactionRequest!!.sender_id = customer._id
            remitanceActivty!!.createCustomerRequest!!.sender_id = customer._id
            remitanceActivty!!.createReceiverRequest!!.sender = customer._id
        }

        if (customer.name != null) {
            remitanceActivty!!.transactionRequest!!.sender_name = customer.name
            remitanceActivty!!.createCustomerRequest!!.name = customer.name
        }

        if (customer.gender != null) {
            remitanceActivty!!.transactionRequest!!.sender_gender = customer.gender
            remitanceActivty!!.createCustomerRequest!!.gender = customer.gender
        }

        if (customer.date_of_birth != null) {
            remitanceActivty!!.transactionRequest!!.sender_dob = customer.date_of_birth
            remitanceActivty!!.createCustomerRequest!!.date_of_birth = customer.date_of_birth
        }

        if (customer.address != null) {
            remitanceActivty!!.transactionRequest!!.sender_address = customer.address
            remitanceActivty!!.createCustomerRequest!!.address = customer.address
        }

        // phone is copied only into transactionRequest, and id_exp_date below is handled the same
        // way.
        if (customer.phone != null) {
            remitanceActivty!!.transactionRequest!!.sender_phone = customer.phone
        }

        if (customer.mobile != null) {
            remitanceActivty!!.transactionRequest!!.sender_mobile = customer.mobile
            remitanceActivty!!.createReceiverRequest!!.sender_mobile = customer.mobile
            remitanceActivty!!.createCustomerRequest!!.mobile = customer.mobile
        }

        if (customer.city != null) {
            remitanceActivty!!.transactionRequest!!.sender_city = customer.city
            remitanceActivty!!.createCustomerRequest!!.city = customer.city
        }

        if (customer.district != null) {
            remitanceActivty!!.transactionRequest!!.sender_district = customer.district
            remitanceActivty!!.createCustomerRequest!!.district = customer.district
        }

        if (customer.state != null) {
            remitanceActivty!!.transactionRequest!!.sender_state = customer.state
            remitanceActivty!!.createCustomerRequest!!.state = customer.state
        }

        if (customer.nationality != null) {
            remitanceActivty!!.transactionRequest!!.sender_nationality =
                customer.nationality
            remitanceActivty!!.createCustomerRequest!!.nationality = customer.nationality
        }

        if (customer.employer != null) {
            remitanceActivty!!.transactionRequest!!.sender_employer = customer.employer
            remitanceActivty!!.createCustomerRequest!!.employer = customer.employer
        }

        if (customer.id_type != null) {
            remitanceActivty!!.transactionRequest!!.sender_id_type = customer.id_type
            remitanceActivty!!.createCustomerRequest!!.id_type = customer.id_type
        }

        if (customer.id_number != null) {
            remitanceActivty!!.transactionRequest!!.sender_id_number = customer.id_number
            remitanceActivty!!.createCustomerRequest!!.id_number = customer.id_number
        }

        if (customer.id_exp_date != null) {
            remitanceActivty!!.transactionRequest!!.sender_id_expiry_date =
                customer.id_exp_date
        }

        if (customer.id_issue_place != null) {
            remitanceActivty!!.transactionRequest!!.sender_id_issue_place =
                customer.id_issue_place
            remitanceActivty!!.createCustomerRequest!!.id_issue_place =
                customer.id_issue_place
        }

        if (customer.income_source != null) {
            remitanceActivty!!.transactionRequest!!.income_source =
                customer.income_source
            remitanceActivty!!.createCustomerRequest!!.income_source =
                customer.income_source
        }

        // Records this flow under the remittance_type key before switching to the upload screen.
        remitanceActivty!!.saveValue("remittance_type", "reupload_document")

        remitanceActivty!!.replaceFragment(UploadRemitanceDocumentFragment(), "")
    }

    /**
     * Rows picked as receivers do nothing on this screen.
     */
    override fun onClickReceiver(customer: ReceiverData) {

    }

    /**
     * On rejection it flags the field with an error and moves focus to it before returning false,
     * so the caller only has to stop.
     */
    fun isValidInput(): Boolean {
        // Only a mobile number is checked as a phone number; an ID number is searched as typed.
        if (type == "mobile" && !isValidPhoneNumber(searchText)) {
            requireView().findViewById<EditText>(R.id.et_mobile).error =
                getString(R.string.please_enter_valid_phone_number_or_pin)
            requireView().findViewById<EditText>(R.id.et_mobile).requestFocus()
            return false
        }
        return true;
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSearch -> {
                val number: String =
                    requireView().findViewById<EditText>(R.id.et_mobile).text.toString().trim()
                // Unlike the keyboard path, the button checks only that the text is non-empty. It
                // sends the text without the phone check and without updating searchText.
                if (number.isEmpty()) {
                    showMessage(getString(R.string.please_enter_mobile_or_id))
                    requireView().findViewById<EditText>(R.id.et_mobile).requestFocus()
                } else {
                    submit(number)
                }
            }
        }
    }

    fun submit(searchText: String) {
        // Both callbacks hide the progress indicator, so every enqueued call ends it whether it
        // succeeds or fails.
        showProgress()
        // A new search drops the customers the last one found.
        customerAdapter!!.updateList(ArrayList())
        val userPreferences: SharedPreferences =
            requireContext().getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        // A missing token is passed on as null, and the request is still sent.
        val token = userPreferences.getString("TOKEN", null)

        // The endpoint is chosen from type at the moment of the call, so changing the radio while
        // a search is pending does not change which search runs.
        var call = if (type.equals("mobile"))
            RetrofitClient
                .getmInstance()!!
                .api
                .userSearchByNumber(
                    token,
                    searchText
                )
        else
            RetrofitClient
                .getmInstance()!!
                .api
                .userSearchByID(
                    token,
                    searchText
                )
        // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
        // thread, so they can touch views directly.
        call.enqueue(object : Callback<RemitanceSearchResponse> {
            override fun onFailure(call: Call<RemitanceSearchResponse>, t: Throwable) {
                hideProgress()
                // A failure without a message shows nothing to the user beyond the progress
                // indicator being hidden.
                if (t.message != null)
                    showMessage(t.message!!)
            }

            override fun onResponse(
                call: Call<RemitanceSearchResponse>,
                response: Response<RemitanceSearchResponse>
            ) {
                hideProgress()
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body; a null body throws here.
                    val searchResponse: RemitanceSearchResponse = response.body()!!
                    // A false status means the server answered but did not return a usable search,
                    // and its message is shown instead.
                    if (searchResponse.status) {
                        // A null or empty result leaves the list empty, as submit left it. The
                        // screen may be gone by the time the answer arrives.
                        if (searchResponse.result != null && !searchResponse.result.isEmpty()) {
                            // The adapter is attached here, on the first non-empty result, rather
                            // than when it is created.
                            view?.findViewById<RecyclerView>(R.id.rv_user_list)?.adapter = customerAdapter
                            customerAdapter!!.updateList(searchResponse.result)
                        }

                    } else
                        showMessage(searchResponse.message)

                } else {
                    // Every unsuccessful code is reported, by its reason phrase or error body.
                    if (response.message() != null && !response.message().isEmpty())
                        showMessage(response.message())
                    else {
                        if (response.errorBody() != null)
                            // The error text is JSON-encoded as a string before it is shown. A
                            // body of {"a":1} therefore appears quoted and escaped as "{\"a\":1}".
                            // string() consumes the body, so it can be read only once.
                            showMessage(Gson().toJson(response.errorBody()!!.string()))
                    }
                }
            }
        })
    }
}
