/*
 * Collects a money-transfer receiver's details on one form and hands them to the hosting
 * RemittanceActivity, which starts OTP sending for receiver creation. On opening, the fields are
 * refilled from the request object that the activity keeps. Gender, relationship, payment mode,
 * bank and branch are picked from a bottom sheet that shows one RecyclerView; each picker puts its
 * own adapter into it. The bank and branch lists are fetched from the API first. A pick comes back
 * through the RemitanceListener callbacks, which hide the sheet and fill the matching field. The
 * submit button copies every field into the activity's request, then checks them in a fixed order.
 */
package com.belremex.pargati.paypoint.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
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
import com.belremex.pargati.paypoint.adapters.FieldAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.api.responses.bankresponse.BankResponse
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchData
import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchResponse
import com.belremex.pargati.paypoint.listeners.RemitanceListener
import com.belremex.pargati.paypoint.model.FieldValues
import com.belremex.pargati.paypoint.model.requests.CreateReceiverRequest
import com.belremex.pargati.paypoint.utils.AppConstants
import com.belremex.pargati.paypoint.utils.getGender
import com.belremex.pargati.paypoint.utils.getPaymentMode
import com.belremex.pargati.paypoint.utils.getRelationShip
import com.belremex.pargati.paypoint.utils.hideKeyboard
import com.belremex.pargati.paypoint.utils.isValidPhoneNumber
import com.belremex.pargati.paypoint.utils.openCamera
import com.belremex.pargati.paypoint.utils.openGallery
import com.belremex.pargati.paypoint.utils.showErrorMessage

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateReceiverFragment : BaseFragment(), RemitanceListener {
    /**
     * Inflated once per fragment instance and returned again on later onCreateView calls, so
     * onViewCreated can run several times on the same view and re-attach the same listeners.
     */
    private var myView: View? = null
    /**
     * Assigned in onViewCreated; show() and hide() dereference it with !!, so neither may run
     * before the view is created.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var bankAdapter: BankAdapter? = null
    private var branchAdapter: BranchAdapter? = null
    /**
     * Replaced in onViewCreated by the activity's own request, so the fresh instance made here is
     * only a placeholder until then.
     */
    private var receiverRequest = CreateReceiverRequest()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_create_receiver, container, false)
        }
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view keeps only one click listener, so the submit listener set on btnSearch further
        // down replaces this one.
        requireView().findViewById<Button>(R.id.btnSearch).setOnClickListener(this)
        val bottomSheetLayout = view.findViewById<LinearLayout>(R.id.bottom_sheet_layout)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)
        // The sheet starts hidden; show() and hide() only move it between expanded and hidden.
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        // receiverRequest refers to the request object held by RemittanceActivity, not a copy made
        // here. Everything restored below comes from what the submit button last stored there.
        receiverRequest = RemittanceActivity.remitanceActivty!!.createReceiverRequest
        RemittanceActivity.remitanceActivty!!.setTitle(getString(R.string.receiver_detail))

        addOnTextWatcherListener()
        bankAdapter = BankAdapter(requireContext(), this)
        branchAdapter = BranchAdapter(requireContext(), this)
        // Each field is filled only when its stored value is non-null. The submit handler stores
        // trimmed field texts, so after one submit every stored value is non-null, even if it is
        // empty.
        if (receiverRequest != null) {

            if (receiverRequest.receiver_name != null)
                view.findViewById<EditText>(R.id.et_name).setText(receiverRequest.receiver_name)

            if (receiverRequest.receiver_gender != null)
                view.findViewById<EditText>(R.id.et_gender)
                    .setText(receiverRequest.receiver_gender)

            if (receiverRequest.receiver_address != null)
                view.findViewById<EditText>(R.id.et_address)
                    .setText(receiverRequest.receiver_address)

            if (receiverRequest.receiver_mobile != null)
                view.findViewById<EditText>(R.id.et_mobile)
                    .setText(receiverRequest.receiver_mobile)

            if (receiverRequest.relationship != null)
                view.findViewById<EditText>(R.id.et_relationship)
                    .setText(receiverRequest.relationship)
            if (receiverRequest.payment_mode != null) {
                // Only the exact text "Cash Payment" hides the deposit section and blanks its
                // fields here. Any other stored mode, including an empty one, leaves the section
                // visible.
                if (receiverRequest.payment_mode.equals("Cash Payment")) {
                    requireView().findViewById<LinearLayout>(R.id.ll_deposit).visibility =
                        View.GONE
                    requireView().findViewById<EditText>(R.id.et_bank).setText("")
                    requireView().findViewById<EditText>(R.id.et_branch).setText("")
                    requireView().findViewById<EditText>(R.id.et_account_number).setText("")
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_deposit).visibility =
                        View.VISIBLE
                }
                view.findViewById<EditText>(R.id.et_payment_mode)
                    .setText(receiverRequest.payment_mode)
            }


            if (receiverRequest.country != null)
                view.findViewById<EditText>(R.id.et_country)
                    .setText(receiverRequest.country)

            // This runs after the payment-mode block, so non-null stored bank, branch and account
            // values overwrite the blanks that were set there for a cash payment.
            if (receiverRequest.bank != null)
                view.findViewById<EditText>(R.id.et_bank).setText(receiverRequest.bank)

            // The branch field shows the branch name that was stored at submit. The branch id set
            // by onClickBranch goes only into the request and is not shown.
            if (receiverRequest.bank_branch_id_value != null)
                view.findViewById<EditText>(R.id.et_branch)
                    .setText(receiverRequest.bank_branch_id_value)

            if (receiverRequest.account_number != null)
                view.findViewById<EditText>(R.id.et_account_number)
                    .setText(receiverRequest.account_number)

        }

        // Each tap builds a new FieldAdapter and puts it into the shared rv_office_item, replacing
        // whatever list was shown before. The tag passed to getGender is the same string
        // onClickFields tests for gender picks.
        view.findViewById<EditText>(R.id.et_gender).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard(this@CreateReceiverFragment)
                val adapter = FieldAdapter(requireContext(), this@CreateReceiverFragment)
                val recyclerView: RecyclerView = view.findViewById(R.id.rv_office_item)
                recyclerView.adapter = adapter
                adapter.updateList(getGender("gender"))
                show()
            }
        });

        // Banks are listed per country, so the trimmed country text must be non-empty. For
        // example, a country field holding only spaces trims to "" and shows the mandatory-country
        // error without making a network call.
        view.findViewById<EditText>(R.id.et_bank).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard(this@CreateReceiverFragment)
                val countryName = view.findViewById<EditText>(R.id.et_country).text.toString().trim()
                if (countryName.isNullOrEmpty()) {
                    onFailure(getString(R.string.country_is_mandatory))
                } else {
                    getBankFromApi(countryName)
                }
            }
        });

        // Only the bank text is checked before the branch lookup. The country is sent as it
        // stands, even when empty, and the district is always sent as an empty string.
        view.findViewById<EditText>(R.id.et_branch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    hideKeyboard(this@CreateReceiverFragment)
                    val bankName = view.findViewById<EditText>(R.id.et_bank).text.toString().trim()
                    val countryName =
                        view.findViewById<EditText>(R.id.et_country).text.toString().trim()
                    if (bankName.isNullOrEmpty()) {
                        onFailure(getString(R.string.bank_is_mandatory))
                    } else {
                        getBranchFromApi(bankName, countryName, "")
                    }
                }
            });

        // Works like the gender picker, but fills the sheet with the relationship options from
        // getRelationShip.
        view.findViewById<EditText>(R.id.et_relationship)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    hideKeyboard(this@CreateReceiverFragment)
                    val adapter = FieldAdapter(requireContext(), this@CreateReceiverFragment)
                    val recyclerView: RecyclerView = view.findViewById(R.id.rv_office_item)
                    recyclerView.adapter = adapter
                    adapter.updateList(getRelationShip("relationship"))
                    show()
                }
            });

        // Payment-mode picks are handled in onClickFields, which also shows or hides the deposit
        // section depending on the label chosen.
        view.findViewById<EditText>(R.id.et_payment_mode)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    hideKeyboard(this@CreateReceiverFragment)
                    val adapter = FieldAdapter(requireContext(), this@CreateReceiverFragment)
                    val recyclerView: RecyclerView = view.findViewById(R.id.rv_office_item)
                    recyclerView.adapter = adapter
                    adapter.updateList(getPaymentMode("payment_mode"))
                    show()
                }
            });



        // Submit handler: it reads every field, writes all of them into the activity's request,
        // and only then validates.
        view.findViewById<Button>(R.id.btnSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard(this@CreateReceiverFragment)

                val name = view.findViewById<EditText>(R.id.et_name).text.toString().trim()
                val gender = view.findViewById<EditText>(R.id.et_gender).text.toString().trim()
                val address = view.findViewById<EditText>(R.id.et_address).text.toString().trim()
                val mobile = view.findViewById<EditText>(R.id.et_mobile).text.toString().trim()
                val relationship =
                    view.findViewById<EditText>(R.id.et_relationship).text.toString().trim()
                val paymentMode =
                    view.findViewById<EditText>(R.id.et_payment_mode).text.toString().trim()
                val countryName =
                    view.findViewById<EditText>(R.id.et_country).text.toString().trim()
                val bankName = view.findViewById<EditText>(R.id.et_bank).text.toString().trim()
                val branch = view.findViewById<EditText>(R.id.et_branch).text.toString().trim()
                val accountNumber =
                    view.findViewById<EditText>(R.id.et_account_number).text.toString().trim()

                // The values are stored before validation, so even a rejected submit keeps what
                // was typed in the activity's request. onViewCreated restores those values the
                // next time the form opens.
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.receiver_name = name
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.receiver_gender = gender
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.receiver_address =
                    address
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.receiver_mobile = mobile
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.relationship =
                    relationship
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.payment_mode =
                    paymentMode

                RemittanceActivity.remitanceActivty!!.createReceiverRequest.country = countryName
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.bank = bankName
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.bank_branch_id_value =
                    branch
                RemittanceActivity.remitanceActivty!!.createReceiverRequest.account_number =
                    accountNumber

                // The checks run in field order, and only the first failing one shows its message.
                // For example, with an empty name and an empty gender, only the name error
                // appears.
                if (name.isNullOrEmpty()) {
                    onFailure(getString(R.string.name_should_not_be_empty))
                } else if (gender.isNullOrEmpty()) {
                    onFailure(getString(R.string.gender_is_mandatory))

                } else if (address.isNullOrEmpty()) {
                    onFailure(getString(R.string.address_is_mandatory))

                } else if (mobile.isNullOrEmpty() || !isValidPhoneNumber(mobile)) {
                    onFailure(getString(R.string.please_enter_valid_phone_number))

                } else if (relationship.isNullOrEmpty()) {
                    onFailure(getString(R.string.relationship_is_mandatory))

                } else if (paymentMode.isNullOrEmpty()) {
                    onFailure(getString(R.string.paymentmode_is_mandatory))

                } else {
                    // The bank details are required only when the mode is exactly "Account
                    // Deposit". Any other non-empty mode goes straight to OTP sending.
                    if (paymentMode.equals("Account Deposit")) {
                        if (countryName.isNullOrEmpty()) {
                            onFailure(getString(R.string.country_is_mandatory))

                        } else if (bankName.isNullOrEmpty()) {
                            onFailure(getString(R.string.bank_is_mandatory))

                        } else if (branch.isNullOrEmpty()) {
                            onFailure(getString(R.string.branch_is_mandatory))

                        } else if (accountNumber.isNullOrEmpty()) {
                            onFailure(getString(R.string.account_number_is_is_mandatory))
                        } else {
                            // The tag "CreateReceiver" is handed to the activity's sendOtp, which
                            // runs the rest of the flow from the request filled above.
                            RemittanceActivity.remitanceActivty!!.sendOtp("CreateReceiver")
                        }
                    } else {
                        RemittanceActivity.remitanceActivty!!.sendOtp("CreateReceiver")
                    }
                }
            }
        });
    }

    /**
     * Fetches the branches for a bank and shows them in the sheet through branchAdapter. The call
     * runs asynchronously; the progress indicator is shown here and hidden in both callbacks.
     */
    private fun getBranchFromApi(bankName: String, country: String, district: String) {
        showProgress()
        // The token comes from the "MY_APP" preferences under "TOKEN". If it is absent, null is
        // passed to the API as it is. context!! requires the fragment to be attached when the
        // lookup starts.
        val token =
            context!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null)
        val params = HashMap<String, String>()
        params.put("bank_name", bankName)
        params.put("country", country)
        params.put("district", district)
        val call: Call<BranchResponse> =
            RetrofitClient.getmInstance().getApi().getBranch(token, params)
        call.enqueue(object : Callback<BranchResponse> {
            // On a network or conversion failure, only the throwable's message is shown, if there
            // is one. The sheet keeps its current state.
            override fun onFailure(call: Call<BranchResponse>, throwable: Throwable) {
                hideProgress()
                if (!throwable.message.isNullOrEmpty()) {
                    showMessage(throwable.message)
                }
            }

            override fun onResponse(
                call: Call<BranchResponse>,
                response: Response<BranchResponse>
            ) {
                hideProgress()
                // The screen was left (e.g. the phone turned) before the answer came: no list to fill.
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())
                // Retrofit delivers callbacks on the main thread, so the view is touched directly.
                // Non-2xx codes show their reason phrase.
                if (response.isSuccessful) {

                    // The response flag decides the branch. When it is false, the server's own
                    // message is shown through the fragment's one-argument onFailure.
                    if (response.body()!!.status) {
                        val names = response.body()!!.banks
                        // The branch list arrives in the field named banks. An empty list hides
                        // the progress indicator and shows nothing, so the sheet stays closed.
                        if (!names!!.isEmpty()) {
                            val recyclerView: RecyclerView =
                                requireView().findViewById(R.id.rv_office_item)
                            // Putting branchAdapter into the shared RecyclerView means the branch
                            // rows and their onClickBranch callback replace any gender,
                            // relationship or bank list shown earlier.
                            recyclerView.adapter = branchAdapter
                            if (branchAdapter != null) {
                                branchAdapter!!.updateList(names)
                                show()
                            }
                        }
                    } else {
                        onFailure(response.body()!!.message)
                    }

                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody();
                    }
                }
            }
        })
    }

    /**
     * Same request-and-display flow as getBranchFromApi, but it sends only the country and fills
     * the sheet through bankAdapter, whose rows call onClickBank.
     */
    private fun getBankFromApi(countryName: String) {
        showProgress()
        val token =
            context!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE).getString("TOKEN", null)
        // The single "country" parameter carries the trimmed text that the bank field's click
        // handler has already checked is non-empty.
        val params = HashMap<String, String>()
        params.put("country", countryName)
        val call: Call<BankResponse> =
            RetrofitClient.getmInstance().getApi().getBank(token, params)
        call.enqueue(object : Callback<BankResponse> {
            override fun onFailure(call: Call<BankResponse>, throwable: Throwable) {
                hideProgress()
                if (!throwable.message.isNullOrEmpty()) {
                    showMessage(throwable.message)
                }
            }

            override fun onResponse(
                call: Call<BankResponse>,
                response: Response<BankResponse>
            ) {
                hideProgress()
                if (view == null) return
                Log.e("CallSearch : ", "" + response.body())
                if (response.isSuccessful) {

                    // When the status is true and the list is non-empty, the banks are shown. An
                    // empty list leaves the sheet closed, and a false status shows the server's
                    // message.
                    if (response.body()!!.status) {
                        val names = response.body()!!.banks
                        if (!names!!.isEmpty()) {
                            val recyclerView: RecyclerView =
                                requireView().findViewById(R.id.rv_office_item)
                            recyclerView.adapter = bankAdapter
                            if (bankAdapter != null) {
                                bankAdapter!!.updateList(names)
                                show()
                            }
                        }
                    } else {
                        onFailure(response.body()!!.message)
                    }

                } else {
                    if (!response.message().isNullOrEmpty()) {
                        showMessage(response.message())
                    } else {
                        response.errorBody();
                    }
                }
            }
        })
    }

    private fun doSomethingWithText(it: String) {
        Log.e("EDIT : ", "  " + it)
        if (!it.isEmpty()) {
            it.toDouble()
        }
    }

    /**
     * The branch id goes straight into the activity's request. The branch name goes into
     * et_branch, and the submit handler later copies it into bank_branch_id_value.
     */
    override fun onClickBranch(branch: BranchData) {
        hide()
        RemittanceActivity.remitanceActivty!!.createReceiverRequest.bank_branch_id =
            branch.bankBranchId
        requireView().findViewById<EditText>(R.id.et_branch).setText(branch.branchName)
    }

    /**
     * Wraps a TextWatcher so the caller gets only the full text after each change. A null Editable
     * reaches the callback as the string "null", because Kotlin's toString on a null value gives
     * that text.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }
        })
    }

    /**
     * Inside the Callback objects, one-argument calls resolve to this method, since
     * Callback.onFailure takes two arguments. context!! requires the fragment to be attached when
     * it is called.
     */
    fun onFailure(message: String) {
        showErrorMessage(message, context!!)
    }

    /**
     * The current bank text is compared before it is overwritten. For example, going from "A" to
     * "B" clears the branch field and the stored branch id. Picking "A" again keeps the branch.
     * The stored branch name is refreshed from the field only at the next submit.
     */
    override fun onClickBank(bank: String) {
        hide()
        // A branch picked for another bank no longer holds; the new bank's branch is picked anew.
        if (requireView().findViewById<EditText>(R.id.et_bank).text.toString() != bank) {
            requireView().findViewById<EditText>(R.id.et_branch).setText("")
            RemittanceActivity.remitanceActivty!!.createReceiverRequest.bank_branch_id = ""
        }
        requireView().findViewById<EditText>(R.id.et_bank).setText(bank)

    }

    /**
     * The pick is routed by its type. A type that matches none of the four branches only hides the
     * sheet.
     */
    override fun onClickFields(fieldValues: FieldValues) {
        hide()
        if (fieldValues.type.equals("gender")) {
            requireView().findViewById<EditText>(R.id.et_gender).setText(fieldValues.label)
        } else if (fieldValues.type.equals("relationship")) {
            requireView().findViewById<EditText>(R.id.et_relationship).setText(fieldValues.label)

        } else if (fieldValues.type.equals("payment_mode")) {
            requireView().findViewById<EditText>(R.id.et_payment_mode).setText(fieldValues.label)
            // Only the "Account Deposit" label shows the bank section. Any other payment label
            // hides it and blanks its three fields on screen. The activity's request keeps the old
            // values until the next submit overwrites them.
            if (fieldValues.label.equals("Account Deposit")) {
                requireView().findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_deposit).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_bank).setText("")
                requireView().findViewById<EditText>(R.id.et_branch).setText("")
                requireView().findViewById<EditText>(R.id.et_account_number).setText("")
            }
        } else if (fieldValues.type.equals("country")) {
            // A "country" pick fills et_country, which the bank lookup and the deposit checks
            // read.
            requireView().findViewById<EditText>(R.id.et_country).setText(fieldValues.label)
        }
    }

    /**
     * State and district picks only close the sheet; no field is changed.
     */
    override fun onClickState(state: String) {
        hide()
    }

    override fun onClickDistrict(district: String) {
        hide()
    }

    /**
     * Expanding the sheet shows whichever adapter was last put into rv_office_item.
     */
    fun show() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hide() {
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun addOnTextWatcherListener() {

    }


    /**
     * The item positions decide the action: 0 opens the camera with request code 1 and stores the
     * returned Uri in AppConstants.imageUri; 1 opens the gallery with request code 2; 2 only
     * closes the dialog.
     */
    fun openImagePickerDialog(mContext: Context) {
        val items =
            arrayOf<CharSequence>("Camera", "Gallery", "Cancel")

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("Choose Image Options")
        builder.setItems(
            items,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {

                    when (which) {
                        0 -> {
                            // Take Photo
                            AppConstants.imageUri =
                                openCamera(mContext, 1, this@CreateReceiverFragment)
                            dialog.dismiss()
                        }
                        1 -> {
                            openGallery(2, this@CreateReceiverFragment)
                            dialog.dismiss()

                        }
                        2 -> {
                            dialog.dismiss()
                        }
                    }
                }
            })
        builder.show()
    }

    private fun openDateOfBirthCalendar(typeDob: String) {
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)
        val day = today.get(Calendar.DATE)
        val datePickerDialog = DatePickerDialog(
            context!!,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    val time = Time()
                    time.set(dayOfMonth, monthOfYear, year)
                    val dateOfBirthMilli = time.toMillis(true)
                    DateFormat.format(getString(R.string.date_format_picker), dateOfBirthMilli)
                    if (typeDob.toString().equals("type_dob")) {
                    } else if (typeDob.toString().equals("type_expiry")) {
                    }
                }
            },
            year,
            month,
            day
        )

        if (typeDob.toString().equals("type_expiry")) {

            datePickerDialog.getDatePicker()
                .setMinDate(System.currentTimeMillis() - 1000)
        } else if (typeDob.toString().equals("type_dob")) {
            datePickerDialog.getDatePicker()
                .setMaxDate(System.currentTimeMillis() - 5000)
        }
        datePickerDialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Each call inflates a new show_image_layout without a parent and shows the bitmap in a new
     * dialog. context!! requires the fragment to be attached.
     */
    fun showImageFullSize(bitmap: Bitmap) {
        val mBuilder = android.app.AlertDialog.Builder(context!!)
        val mView = layoutInflater.inflate(R.layout.show_image_layout, null)
        mBuilder.setView(mView)
        mView.findViewById<ImageView>(R.id.image_full_size).setImageBitmap(bitmap)
        mBuilder.create().show()
    }

}
