/*
 * Collects a new customer's details in a form and hands them to the hosting remittance activity.
 * The form starts from that activity's createCustomerRequest. Fixed-choice fields (gender, ID
 * type, income source, country) and server-backed fields (state, district) all use one bottom
 * sheet list, and each field swaps its own adapter into it. A picked row comes back through the
 * RemitanceListener callbacks, which close the sheet and fill the matching field. The submit
 * button copies every field into the activity's request, checks the fields in a fixed order, and
 * only then asks the activity to send an OTP.
 */
package com.belremex.pargati.paypoint.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.RemittanceActivity.Companion.remitanceActivty
import com.belremex.pargati.paypoint.adapters.DistrictAdapter
import com.belremex.pargati.paypoint.adapters.FieldAdapter
import com.belremex.pargati.paypoint.adapters.StateAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchData
import com.belremex.pargati.paypoint.api.responses.districtresponse.DistrictResponse
import com.belremex.pargati.paypoint.api.responses.stateresponse.StateResponse
import com.belremex.pargati.paypoint.listeners.RemitanceListener
import com.belremex.pargati.paypoint.model.FieldValues
import com.belremex.pargati.paypoint.model.requests.CreateCustomerRequest
import com.belremex.pargati.paypoint.utils.AppConstants
import com.belremex.pargati.paypoint.utils.getCountry
import com.belremex.pargati.paypoint.utils.getGender
import com.belremex.pargati.paypoint.utils.getIdType
import com.belremex.pargati.paypoint.utils.getIncomeSource
import com.belremex.pargati.paypoint.utils.hideKeyboard
import com.belremex.pargati.paypoint.utils.isEmailValid
import com.belremex.pargati.paypoint.utils.isValidPhoneNumber
import com.belremex.pargati.paypoint.utils.openCamera
import com.belremex.pargati.paypoint.utils.openGallery
import com.belremex.pargati.paypoint.utils.printLog
import com.belremex.pargati.paypoint.utils.showErrorMessage

import java.util.Calendar
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateCustomerFragment : BaseFragment(), RemitanceListener {
    /**
     * Inflated once and reused. When the fragment's view is rebuilt in the same instance, the same
     * widgets come back with whatever text they already held.
     */
    private var myView: View? = null
    /**
     * Set in onViewCreated. show() and hide() assert it is non-null, so they must not be called
     * before the view is created.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Created once per onViewCreated and reused for every state fetch, so each fetch only replaces
     * the list inside this adapter.
     */
    private var stateAdapter: StateAdapter? = null
    private var districtAdapter: DistrictAdapter? = null
    /**
     * This default is replaced in onViewCreated by the activity's request, so the empty instance
     * is only seen before the view exists.
     */
    private var customerRequest: CreateCustomerRequest? =
        CreateCustomerRequest()

    /**
     * Inflates the layout with attachToRoot false and returns the cached view when one already
     * exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_create_customer, container, false)
        }

        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet starts hidden and opens only when a picker field is tapped or a fetch returns
        // rows.
        val bottomSheet = view.findViewById<LinearLayout>(R.id.bottom_sheet_layout)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)

        // Reads the same activity property the submit handler writes to. Values from an earlier
        // attempt are therefore put back into the fields when the screen is shown again.
        customerRequest = remitanceActivty!!.createCustomerRequest

        val strTitle = getString(R.string.customer_detail)
        remitanceActivty!!.setTitle(strTitle)

        addOnTextWatcherListener()

        stateAdapter = StateAdapter(requireContext(), this)
        districtAdapter = DistrictAdapter(requireContext(), this)

        // Only non-null values are restored. A field saved as an empty string after a failed
        // submit is set back to empty text.
        if (customerRequest != null) {
            if (customerRequest!!.name != null) {
                view.findViewById<EditText>(R.id.et_name).setText(customerRequest!!.name)
            }
            if (customerRequest!!.email != null) {
                view.findViewById<EditText>(R.id.et_email).setText(customerRequest!!.email)
            }
            if (customerRequest!!.gender != null) {
                view.findViewById<EditText>(R.id.et_gender).setText(customerRequest!!.gender)
            }
            if (customerRequest!!.date_of_birth != null) {
                view.findViewById<EditText>(R.id.et_dob).setText(customerRequest!!.date_of_birth)
            }
            if (customerRequest!!.address != null) {
                view.findViewById<EditText>(R.id.et_address).setText(customerRequest!!.address)
            }
            if (customerRequest!!.country != null) {
                view.findViewById<EditText>(R.id.et_country).setText(customerRequest!!.country)
            }
            if (customerRequest!!.mobile != null) {
                view.findViewById<EditText>(R.id.et_mobile).setText(customerRequest!!.mobile)
            }
            if (customerRequest!!.nationality != null) {
                view.findViewById<EditText>(R.id.et_nationality)
                    .setText(customerRequest!!.nationality)
            }
            if (customerRequest!!.state != null) {
                view.findViewById<EditText>(R.id.et_state).setText(customerRequest!!.state)
            }
            if (customerRequest!!.district != null) {
                view.findViewById<EditText>(R.id.et_district).setText(customerRequest!!.district)
            }
            if (customerRequest!!.city != null) {
                view.findViewById<EditText>(R.id.et_city).setText(customerRequest!!.city)
            }
            if (customerRequest!!.employer != null) {
                view.findViewById<EditText>(R.id.et_employee_name)
                    .setText(customerRequest!!.employer)
            }
            if (customerRequest!!.id_type != null) {
                view.findViewById<EditText>(R.id.et_sender_id_type)
                    .setText(customerRequest!!.id_type)
            }
            if (customerRequest!!.id_number != null) {
                view.findViewById<EditText>(R.id.et_sender_id_number)
                    .setText(customerRequest!!.id_number)
            }
            if (customerRequest!!.id_issue_place != null) {
                view.findViewById<EditText>(R.id.et_place_of_issue)
                    .setText(customerRequest!!.id_issue_place)
            }
            if (customerRequest!!.income_source != null) {
                view.findViewById<EditText>(R.id.et_income_source)
                    .setText(customerRequest!!.income_source)
            }
        }

        // Every picker builds a fresh FieldAdapter and installs it on the shared list, so the
        // sheet only holds the last list requested. The tag passed to the list builder ("gender"
        // here) is the value onClickFields compares against FieldValues.type to route a picked row
        // to this field.
        view.findViewById<EditText>(R.id.et_gender).setOnClickListener {
            hideKeyboard(this)
            val fieldAdapter = FieldAdapter(requireContext(), this)
            view.findViewById<RecyclerView>(R.id.rv_office_item).adapter = fieldAdapter
            fieldAdapter.updateList(getGender("gender"))
            show()
        }

        // The date of birth uses a dialog instead of the sheet, so any open sheet is closed first.
        view.findViewById<EditText>(R.id.et_dob).setOnClickListener {
            hide()
            hideKeyboard(this)
            openDateOfBirthCalendar("type_dob", getString(R.string.date_format))
        }

        view.findViewById<EditText>(R.id.et_sender_id_type).setOnClickListener {
            hideKeyboard(this)
            val fieldAdapter = FieldAdapter(requireContext(), this)
            view.findViewById<RecyclerView>(R.id.rv_office_item).adapter = fieldAdapter
            fieldAdapter.updateList(getIdType("id_type"))
            show()
        }

        view.findViewById<EditText>(R.id.et_income_source).setOnClickListener {
            hideKeyboard(this)
            val fieldAdapter = FieldAdapter(requireContext(), this)
            view.findViewById<RecyclerView>(R.id.rv_office_item).adapter = fieldAdapter
            fieldAdapter.updateList(getIncomeSource("income_source"))
            show()
        }

        view.findViewById<ImageView>(R.id.iv_close_bottom_sheet).setOnClickListener {
            hideKeyboard(this)
            hide()
        }

        view.findViewById<EditText>(R.id.et_country).setOnClickListener {
            hideKeyboard(this)
            val fieldAdapter = FieldAdapter(requireContext(), this)
            view.findViewById<RecyclerView>(R.id.rv_office_item).adapter = fieldAdapter
            fieldAdapter.updateList(getCountry("country"))
            show()
        }

        // The state lookup sends whatever text is in the country field, which is the label picked
        // from the country list or text restored from the request. An empty country shows an error
        // and makes no request.
        view.findViewById<EditText>(R.id.et_state).setOnClickListener {
            hideKeyboard(this)
            val country = view.findViewById<EditText>(R.id.et_country).text.toString().trim()
            if (country.isNotEmpty()) {
                getStateFromApi(country)
            } else {
                onFailure(getString(R.string.please_select_country_first))
            }
        }

        // A district lookup needs a state in the same way a state lookup needs a country. Only the
        // text currently in the state field is sent.
        view.findViewById<EditText>(R.id.et_district).setOnClickListener {
            hideKeyboard(this)
            val state = view.findViewById<EditText>(R.id.et_state).text.toString().trim()
            if (state.isNotEmpty()) {
                getDistrictFromApi(state)
            } else {
                onFailure(getString(R.string.please_select_state_first))
            }
        }

        // Submit handler. All sixteen values are written into the activity's request before any
        // check runs, so even a rejected attempt is kept and restored next time.
        view.findViewById<Button>(R.id.btnSearch).setOnClickListener {
            hideKeyboard(this)
            val name = view.findViewById<EditText>(R.id.et_name).text.toString().trim()
            val email = view.findViewById<EditText>(R.id.et_email).text.toString().trim()
            val gender = view.findViewById<EditText>(R.id.et_gender).text.toString().trim()
            val dob = view.findViewById<EditText>(R.id.et_dob).text.toString().trim()
            val address = view.findViewById<EditText>(R.id.et_address).text.toString().trim()
            val mobile = view.findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            val nationality = view.findViewById<EditText>(R.id.et_nationality).text.toString().trim()
            val country = view.findViewById<EditText>(R.id.et_country).text.toString().trim()
            val state = view.findViewById<EditText>(R.id.et_state).text.toString().trim()
            val district = view.findViewById<EditText>(R.id.et_district).text.toString().trim()
            val city = view.findViewById<EditText>(R.id.et_city).text.toString().trim()
            val employee = view.findViewById<EditText>(R.id.et_employee_name).text.toString().trim()
            val idType = view.findViewById<EditText>(R.id.et_sender_id_type).text.toString().trim()
            val idNumber = view.findViewById<EditText>(R.id.et_sender_id_number).text.toString().trim()
            val placeOfIssue =
                view.findViewById<EditText>(R.id.et_place_of_issue).text.toString().trim()
            val incomeSource =
                view.findViewById<EditText>(R.id.et_income_source).text.toString().trim()

            remitanceActivty!!.createCustomerRequest.name = name
            remitanceActivty!!.createCustomerRequest.email = email
            remitanceActivty!!.createCustomerRequest.gender = gender
            remitanceActivty!!.createCustomerRequest.date_of_birth = dob
            remitanceActivty!!.createCustomerRequest.address = address
            remitanceActivty!!.createCustomerRequest.mobile = mobile
            remitanceActivty!!.createCustomerRequest.nationality = nationality
            remitanceActivty!!.createCustomerRequest.country = country
            remitanceActivty!!.createCustomerRequest.state = state
            remitanceActivty!!.createCustomerRequest.district = district
            remitanceActivty!!.createCustomerRequest.city = city
            remitanceActivty!!.createCustomerRequest.employer = employee
            remitanceActivty!!.createCustomerRequest.id_type = idType
            remitanceActivty!!.createCustomerRequest.id_number = idNumber
            remitanceActivty!!.createCustomerRequest.id_issue_place = placeOfIssue
            remitanceActivty!!.createCustomerRequest.income_source = incomeSource

            // Only the first failed check shows its message, in this order. Email is optional but
            // must be valid if given. Mobile must be present and pass isValidPhoneNumber. Place of
            // issue is never checked. For example, a name "A", an empty email and an empty gender
            // stop at the gender message.
            if (name.isEmpty()) {
                onFailure(getString(R.string.name_should_not_be_empty))
            } else if (email.isNotEmpty() && !isEmailValid(email)) {
                onFailure(getString(R.string.please_enter_valid_email))
            } else if (gender.isEmpty()) {
                onFailure(getString(R.string.gender_is_mandatory))
            } else if (dob.isEmpty()) {
                onFailure(getString(R.string.dob_is_mandatory))
            } else if (address.isEmpty()) {
                onFailure(getString(R.string.address_is_mandatory))
            } else if (!(mobile.isNotEmpty() && isValidPhoneNumber(mobile))){
                onFailure(getString(R.string.please_enter_valid_phone_number))
            }else if (nationality.isEmpty()) {
                onFailure(getString(R.string.nationality_is_mandatory))
            } else if (country.isEmpty()) {
                onFailure(getString(R.string.country_is_mandatory))
            } else if (state.isEmpty()) {
                onFailure(getString(R.string.state_is_mandatory))
            } else if (district.isEmpty()) {
                onFailure(getString(R.string.district_is_mandatory))
            } else if (city.isEmpty()) {
                onFailure(getString(R.string.city_is_mandatory))
            } else if (employee.isEmpty()) {
                onFailure(getString(R.string.employee_name_is_mandatory))
            } else if (idType.isEmpty()) {
                onFailure(getString(R.string.id_type_is_is_mandatory))
            } else if (idNumber.isEmpty()) {
                onFailure(getString(R.string.id_no_is_mandatory))
            } else if (incomeSource.isEmpty()) {
                onFailure(getString(R.string.income_source_is_mandatory))
            } else {
                // Reached only when every check above passes. The "CreateCustomer" argument is
                // passed on to the activity's sendOtp.
                remitanceActivty!!.sendOtp("CreateCustomer")
            }

        }

    }

    /**
     * Fetches districts for the given state and opens them in the shared sheet. The token comes
     * from the "MY_APP" prefs and may be null. Progress is hidden in both callbacks. An empty list
     * opens nothing and shows no message. A failed status shows the server message. A non-success
     * code shows its reason phrase.
     */
    private fun getDistrictFromApi(state: String) {
        showProgress()

        // The token can be null when the "TOKEN" key is missing. It is passed to getDistrict
        // unchanged, and context!! throws if the fragment is no longer attached.
        val strToken = context!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val params = HashMap<String, String>()
        params["state"] = state

        val call: Call<DistrictResponse> =
            RetrofitClient.getmInstance().getApi().getDistrict(strToken, params)!!

        call.enqueue(object : Callback<DistrictResponse> {
            override fun onResponse(
                call: Call<DistrictResponse>,
                response: Response<DistrictResponse>
            ) {
                hideProgress()
                // The screen was left (e.g. the phone turned) before the answer came: no list to fill.
                if (view == null) return
                // Logs the parsed body, or "null" when there is none, at error level under the tag
                // "CallSearch : ".
                Log.e("CallSearch : ", "" + response.body().toString())

                if (response.isSuccessful) {
                    val districtResponse = response.body()
                    if (districtResponse!!.status) {

                        // The district adapter is swapped into the shared list only when rows
                        // arrive, so an empty result leaves whatever list the sheet last held.
                        if (districtResponse.data.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rv_office_item).adapter =
                                districtAdapter
                            if (districtAdapter != null) {
                                districtAdapter!!.updateList(districtResponse.data)
                                show()
                            }
                        }
                    } else {
                        // This call resolves to the fragment's one-argument onFailure, not the
                        // two-argument Callback method, and shows the server's message.
                        onFailure(districtResponse.message)
                    }
                } else {
                    // For a non-2xx code the HTTP reason phrase is shown if there is one.
                    // Otherwise nothing is shown to the user.
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody()
                    }
                }
            }

            // Transport failures such as no network or a timeout land here. A throwable with no
            // message hides the progress without any feedback.
            override fun onFailure(call: Call<DistrictResponse>, t: Throwable) {
                hideProgress()
                if (!t.message.isNullOrEmpty()) {
                    showMessage(t.message)
                }
            }
        })
    }


    /**
     * Fetches the states for the given country and opens them in the shared sheet, working like
     * getDistrictFromApi: the prefs token may be null and progress is hidden in both callbacks. An
     * empty list opens nothing. A false status shows the server message, and a non-success code
     * shows its reason phrase.
     */
    private fun getStateFromApi(country: String) {
        showProgress()

        val strToken = context!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
            .getString("TOKEN", null)
        val params = HashMap<String, String>()
        params["country"] = country

        val call: Call<StateResponse> =
            RetrofitClient.getmInstance().getApi().getState(strToken, params)!!

        call.enqueue(object : Callback<StateResponse> {
            override fun onResponse(
                call: Call<StateResponse>,
                response: Response<StateResponse>
            ) {
                hideProgress()
                // The response may arrive after the view is gone, and requireView below would
                // throw, so it is dropped.
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body().toString())

                if (response.isSuccessful) {
                    val stateResponse = response.body()
                    if (stateResponse!!.status) {

                        // The state adapter replaces any field or district list that was in the
                        // sheet.
                        if (stateResponse.data.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rv_office_item).adapter =
                                stateAdapter
                            if (stateAdapter != null) {
                                stateAdapter!!.updateList(stateResponse.data)
                                show()
                            }
                        }
                    } else {
                        onFailure(stateResponse.message)
                    }
                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody()
                    }
                }
            }

            override fun onFailure(call: Call<StateResponse>, t: Throwable) {
                hideProgress()
                if (!t.message.isNullOrEmpty()) {
                    showMessage(t.message)
                }
            }
        })
    }

    /**
     * Shows an error through showErrorMessage using requireContext, which throws if the fragment
     * is detached. The network callbacks rely on its one-argument form to tell it apart from
     * Callback.onFailure.
     */
    fun onFailure(message: String) {
        showErrorMessage(message, this.requireContext())
    }

    /**
     * Required by RemitanceListener. This screen shows no bank list, so a click only closes the
     * sheet.
     */
    override fun onClickBank(bank: String) {
        hide()
    }

    /**
     * Routes a picked fixed-choice row by its type tag to the field whose picker used that tag.
     * Any other tag only closes the sheet.
     */
    override fun onClickFields(fieldValues: FieldValues) {
        hide()

        if (fieldValues.type == "gender") {
            requireView().findViewById<EditText>(R.id.et_gender).setText(fieldValues.label)
        } else if (fieldValues.type == "id_type") {
            requireView().findViewById<EditText>(R.id.et_sender_id_type)
                .setText(fieldValues.label)
        } else if (fieldValues.type == "income_source") {
            requireView().findViewById<EditText>(R.id.et_income_source).setText(fieldValues.label)
        } else if (fieldValues.type == "country") {
            requireView().findViewById<EditText>(R.id.et_country).setText(fieldValues.label)
        }
    }

    /**
     * Fills the state field with the picked name, which becomes the input for the next district
     * lookup.
     */
    override fun onClickState(state: String) {
        hide()
        requireView().findViewById<EditText>(R.id.et_state).setText(state)
    }

    /**
     * Required by RemitanceListener. This screen has no branch list, so the sheet is simply
     * closed.
     */
    override fun onClickBranch(branch: BranchData) {
        hide()
    }

    /**
     * Fills the district field with the picked name and closes the sheet.
     */
    override fun onClickDistrict(district: String) {
        hide()
        requireView().findViewById<EditText>(R.id.et_district).setText(district)
    }


    /**
     * Opens the shared sheet fully. It depends on bottomSheetBehavior having been set in
     * onViewCreated.
     */
    fun show() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hides the sheet. Picker callbacks call it before writing to a field, so the sheet closes
     * even when the row's type matches no field.
     */
    fun hide() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun doSomethingWithText(editable: String)
    {
        Log.e("EDIT : ", "  "+editable)

        if (editable.isNotEmpty())
        {
            val cost = editable.toDouble()
        }
    }

    /**
     * Member extension that calls the lambda with the full text after every change. A null
     * Editable reaches the lambda as the string "null", because toString is called on the nullable
     * value.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun addOnTextWatcherListener()
    {
    }

    /**
     * Offers three choices by index. 0 opens the camera with request code 1 and keeps the returned
     * Uri in AppConstants.imageUri, 1 opens the gallery with request code 2, and 2 only closes the
     * dialog.
     */
    fun openImagePickerDialog(mContext: Context) {
        val options = arrayOf("Camera", "Gallery", "Cancel")
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Choose Image Options")
        builder.setItems(options) { di, item ->
            when (item) {
                0 -> {
                    AppConstants.imageUri = openCamera(
                        mContext,
                        1,
                        this
                    )
                    di.dismiss()
                }
                1 -> {
                    openGallery(2, this)
                    di.dismiss()
                }
                2 -> di.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Opens a date picker at today's date. For "type_dob" only past dates can be picked, and the
     * date is kept only if the age check passes. For "type_expiry" the pick is formatted but not
     * stored anywhere.
     */
    private fun openDateOfBirthCalendar(type: String, mDateFormat: String) {

        // Captured when the dialog opens. "Today" in the age check below is this moment, not the
        // moment the date is confirmed.
        val c = Calendar.getInstance()

        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            context!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                val myCalendar = Time()
                // Kotlin's indexed-set form of Time.set(monthDay, month, year). The month is
                // zero-based, as DatePicker delivers it.
                myCalendar[dayOfMonth, monthOfYear] = year
                // toMillis(true) ignores daylight saving time when turning the picked day into
                // epoch milliseconds for DateFormat.
                var mTime = myCalendar.toMillis(true)

                // Formats with the pattern from R.string.date_format, so the text stored in et_dob
                // follows that resource.
                val formattedDate: CharSequence = DateFormat.format(mDateFormat, mTime)

                if (type == "type_dob") {

                    val currentYear = c.get(Calendar.YEAR)
                    val currentMonth = c.get(Calendar.MONTH)
                    val currentDay = c.get(Calendar.DAY_OF_MONTH)

                    // Whole-year, month and day differences from today. For example, a birth date
                    // exactly 18 years before today gives years 18, months 0 and days 0, which is
                    // accepted. The day after that gives days -1 and is rejected.
                    val years = currentYear - year
                    val months = currentMonth - monthOfYear
                    val days = currentDay - dayOfMonth

                    // Accept the date only if the customer is at least 18 years old
                    if (years > 18) {
                        requireView().findViewById<EditText>(R.id.et_dob).setText(formattedDate)
                        printLog("Age1 : ", "  ->  ${currentYear}-${currentMonth}-${currentDay}")
                    } else if (years >= 18 && months > 0) {
                        requireView().findViewById<EditText>(R.id.et_dob).setText(formattedDate)
                        printLog("Age2 : ", "  ->  ${currentYear}-${currentMonth}-${currentDay}")
                    } else if (years >= 18 && months == 0 && days >= 0) {
                        requireView().findViewById<EditText>(R.id.et_dob).setText(formattedDate)
                        printLog("Age3 : ", "  ->  ${currentYear}-${currentMonth}-${currentDay}")
                    } else {
                        printLog("Age4 : ", "  ->  ${currentYear}-${currentMonth}-${currentDay}")
                        showMessage(getString(R.string.minimum_age_should_be))
                    }

                } else if (type == "type_expiry") {

                }
            }, mYear, mMonth, mDay
        )

        // The limits are in epoch milliseconds set just before the dialog shows. The small offsets
        // keep the limit slightly before the current instant.
        if (type == "type_expiry") {
            // Set current date as minimum date
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000;
        } else if (type == "type_dob") {
            // Set current date as maximum date
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 5000;
        }

        datePickerDialog.show()
    }


    /**
     * Passes results straight to the superclass. The camera and gallery request codes 1 and 2 get
     * no handling in this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inflates show_image_layout with no parent and shows the bitmap in a new dialog. Each call
     * builds a separate dialog.
     */
    fun showImageFullSize(bitmap: Bitmap) {
        val builder = android.app.AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val newView = inflater.inflate(R.layout.show_image_layout, null)
        builder.setView(newView)
        newView.findViewById<ImageView>(R.id.image_full_size).setImageBitmap(bitmap)
        builder.create().show()
    }

}
