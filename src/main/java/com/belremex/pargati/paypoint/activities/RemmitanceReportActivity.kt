/*
 * Fetches the user's remittance report entries from the server, shows them in a list, and
 * downloads a PDF for an entry on request. onCreate binds the adapter to reportList and then calls
 * the report API, whose callback replaces reportList and passes it to the adapter. The adapter
 * calls back through onSelectedDetail, which opens a transaction search for an id, and
 * onUrlGenerate, which checks storage permission before asking the server for a PDF. Both requests
 * read the token saved under "TOKEN" in the "MY_APP" preferences, and show progress until their
 * callback hides it.
 */
package com.belremex.pargati.paypoint.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.adapters.RemmitanceReportAdapter
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.model.callback.GetWalletRequestAllCallback
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.Detail
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.RemmitanceReportModel
import com.belremex.pargati.paypoint.utils.showAlertMessage
import com.belremex.pargati.paypoint.utils.toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utility
import java.io.IOException

class RemmitanceReportActivity : BaseActivity(), View.OnClickListener,
    RemmitanceReportAdapter.ReportCallBack {
    private var reportsAdapter: RemmitanceReportAdapter? = null
    /**
     * Starts empty, so the adapter shows no rows until the first response. Callbacks assign a new
     * list here rather than changing it in place, so the adapter only sees the change through
     * updateList.
     */
    private var reportList: ArrayList<Detail> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remmitance_report)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.remmitance_reports)
        findViewById<RelativeLayout>(R.id.rlAddUser).visibility = View.GONE

        // The activity is passed twice: once as the context and once as the ReportCallBack that
        // receives row selections and PDF requests.
        reportsAdapter = RemmitanceReportAdapter(this, reportList, this)
        findViewById<RecyclerView>(R.id.rv_reports).adapter = reportsAdapter

        // The request is asynchronous, so onCreate returns with the list still empty.
        callRemmitanceReportsApi()
    }

    /**
     * The id chosen in the adapter is sent to SearchRemmitanceTransaction under the extra key
     * "data".
     */
    override fun onSelectedDetail(id: String) {
        val exportIntent = Intent(this, SearchRemmitanceTransaction::class.java)
        exportIntent.putExtra("data", id)
        startActivity(exportIntent)
    }


    override fun onClick(view: View?) {
        // Only the back icon is handled, and it closes the screen. A click from any other view
        // does nothing.
        when (view!!.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    private fun callRemmitanceReportsApi() {
        val sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        // The token is null if none was ever stored, and it is passed to the API as it is.
        val retrivedToken: String? = sharedPreferences.getString("TOKEN", null)

        showProgress()
        val apiInterface = RetrofitClient.getmInstance().api

        val remmitanceReports: Call<RemmitanceReportModel>? =
            apiInterface.getRemmitanceReports(retrivedToken)
        remmitanceReports!!.enqueue(object : Callback<RemmitanceReportModel> {
            // A network or conversion failure only hides progress and shows the throwable's
            // message. The list and the adapter are left as they were.
            override fun onFailure(call: Call<RemmitanceReportModel>, t: Throwable) {
                hideProgress()
                if (!t.message.isNullOrEmpty()) {
                    toast(
                        this@RemmitanceReportActivity,
                        t.message!!
                    )
                }
            }

            override fun onResponse(
                call: Call<RemmitanceReportModel>,
                response: Response<RemmitanceReportModel>
            ) {
                hideProgress()
                if (response.isSuccessful) {
                    val jsonResponse = response.body()!!
                    if (jsonResponse.status) {
                        reportList = arrayListOf()
                        // The list becomes the server's details list. If that list is empty, an
                        // alert is shown, but the adapter still receives it below.
                        reportList = jsonResponse.details

                        if (reportList.isEmpty()) {
                            showAlertMessage("You have no remmitance transaction.",
                                this@RemmitanceReportActivity)
                        }
                    } else {
                        reportList = arrayListOf()
                        toast(this@RemmitanceReportActivity, jsonResponse.message)
                    }
                } else if (response.code() == 404) {
                    if (!response.message().isNullOrEmpty())
                        toast(this@RemmitanceReportActivity, response.message())
                    else
                        response.errorBody()
                    reportList = arrayListOf()
                } else if (response.code() == 500) {//Internal Server Error
                    reportList = arrayListOf()
                    val parser = JsonParser()
                    try {
                        // The 500 body is parsed only for its message field, using the wallet
                        // callback model. An IOException while reading it is swallowed, and the
                        // list stays cleared; a body that is not JSON shows the reason phrase.
                        val json: JsonElement = parser.parse(response.errorBody()!!.string())
                        val errorResponse: GetWalletRequestAllCallback? =
                            Gson().fromJson(json, GetWalletRequestAllCallback::class.java)
                        val message: String? = errorResponse?.message
                        if (!message.isNullOrEmpty())
                            showAlertMessage(message, this@RemmitanceReportActivity)
                    } catch (e: IOException) {
                    } catch (e: JsonParseException) {
                        toast(this@RemmitanceReportActivity, response.message())
                    }
                } else if (!response.message().isNullOrEmpty())
                    toast(this@RemmitanceReportActivity, response.message())

                // Runs after every HTTP response, including error codes. On those paths the
                // adapter is given an empty list, or the unchanged one for other codes.
                if (reportsAdapter != null) {
                    reportsAdapter!!.updateList(reportList)
                }
            }
        })
    }

    /**
     * The string from the adapter is used as the file URL for the PDF request.
     */
    override fun onUrlGenerate(string: String) {
        //check storage permission if given or not
        if (Utility.isStoragePermission(this, this)) {
            callGeneratePdf(string)
        } else {
            // Without permission no request is sent. Only a message is shown.
            showMessage("Storage permission not Granted. Please allow storage from your app setting.")
        }
    }

    /**
     * Unlike the report call, this never touches reportList or the adapter. Its only effects are
     * messages and a download.
     */
    private fun callGeneratePdf(fileUrl: String) {
        showProgress()
        val sharedPreferences = getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val retrivedToken: String? = sharedPreferences.getString("TOKEN", null)

        val apiInterface = RetrofitClient.getmInstance().api
        val pdfCall: Call<RemmitanceReportModel>? =
            apiInterface.getGeneratePdf(retrivedToken, fileUrl)
        pdfCall!!.enqueue(object : Callback<RemmitanceReportModel> {
            override fun onFailure(call: Call<RemmitanceReportModel>, t: Throwable) {
                hideProgress()
                if (!t.message.isNullOrEmpty()) {
                    toast(
                        this@RemmitanceReportActivity,
                        t.message!!
                    )
                }
            }

            override fun onResponse(
                call: Call<RemmitanceReportModel>,
                response: Response<RemmitanceReportModel>
            ) {
                hideProgress()
                if (response.isSuccessful) {
                    val jsonResponse = response.body()!!
                    if (jsonResponse.status) {
                        // The file value from the response is handed to Utility.beginDownload
                        // together with the same token used for the request.
                        Utility.beginDownload(
                            this@RemmitanceReportActivity,
                            jsonResponse.file,
                            retrivedToken!!
                        )

                    } else {
                        toast(this@RemmitanceReportActivity, jsonResponse.message)
                    }
                } else if (response.code() == 404) {
                    if (!response.message().isNullOrEmpty())
                        toast(this@RemmitanceReportActivity, response.message())
                    else
                        response.errorBody()
                } else if (response.code() == 500) {//Internal Server Error
                    val parser = JsonParser()
                    try {
                        // Same parsing as the report call. An IOException shows no message.
                        val json: JsonElement = parser.parse(response.errorBody()!!.string())
                        val errorResponse: GetWalletRequestAllCallback? =
                            Gson().fromJson(json, GetWalletRequestAllCallback::class.java)
                        val message: String? = errorResponse?.message
                        if (!message.isNullOrEmpty())
                            showAlertMessage(message, this@RemmitanceReportActivity)
                    } catch (e: IOException) {
                    } catch (e: JsonParseException) {
                        toast(this@RemmitanceReportActivity, response.message())
                    }
                } else if (!response.message().isNullOrEmpty())
                    toast(this@RemmitanceReportActivity, response.message())
            }
        })
    }
}
