/*
 * Shows the result of a remittance send: a status label, the sender's details and the transaction
 * fields, all parsed from extras in the launching intent. onCreate does all parsing and filling
 * once. onClick and onBackPressed either return to the dashboard or open an image in a dialog.
 * showImageFullSize loads an image by name from a fixed server path with Glide.
 */
package com.belremex.pargati.paypoint.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.api.responses.sendTransaction.RemitTransaction
import com.belremex.pargati.paypoint.api.responses.sendTransaction.RemitanceUser
import com.belremex.pargati.paypoint.api.responses.sendTransaction.SendTransactionResponse

class RemmitanceDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Raw JSON from the "sended_value" extra; it stays empty when the extra is absent.
     */
    private var sendedData: String = ""
    /**
     * Image names that taps on iv1 or iv2 open; an empty value makes the tap do nothing.
     */
    private var image1: String = ""
    private var image2: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remmitance_detail)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.transfer_detail)
        // The add-user control from the shared header layout is hidden on this screen.
        findViewById<RelativeLayout>(R.id.rlAddUser).visibility= View.GONE
        if (intent != null) {
            if (intent.hasExtra("sended_data")) {
                // This extra carries a status word for the label, not the transaction JSON.
                val status =
                    intent.getStringExtra("sended_data")

                findViewById<TextView>(R.id.tv_success_status).visibility = View.VISIBLE
                // capitalize uppercases only the first character, e.g. "success" becomes
                // "Success".
                findViewById<TextView>(R.id.tv_success_status).text = status.toString().capitalize()


            }
            if (intent.hasExtra("sended_value")) {
                sendedData =
                    intent.getStringExtra("sended_value")!!
                // An empty string skips parsing, so every field keeps its layout text.
                if (sendedData.isNotEmpty()) {
                    // Gson maps the JSON onto SendTransactionResponse; malformed JSON throws here,
                    // and onCreate does not catch it.
                    val detailResponse: SendTransactionResponse = Gson().fromJson(sendedData,
                        SendTransactionResponse::class.java)
                    val user: RemitanceUser = detailResponse.user
                    val transaction: RemitTransaction= detailResponse.transaction
                    // Each field is written only when non-null, so a missing value keeps whatever
                    // the layout shows; prefixing "" turns numbers or other types into their
                    // string form.
                    if (user.name!=null){
                        findViewById<TextView>(R.id.tv_name).text = ""+user.name
                    }
                    if (user.mobile!=null){
                        findViewById<TextView>(R.id.tv_mobile).text = ""+user.mobile
                    }
                    if (user.state!=null){
                        findViewById<TextView>(R.id.tv_state).text = ""+user.state
                    }
                    if (user.city!=null){
                        findViewById<TextView>(R.id.tv_city).text = ""+user.city
                    }
                    if (user.address!=null){
                        findViewById<TextView>(R.id.tv_address).text = ""+user.address
                    }
                    if (transaction.payout_country!=null){
                        findViewById<TextView>(R.id.tv_country).text = ""+transaction.payout_country
                    }
                    if (transaction.transfer_amount!=null){
                        findViewById<TextView>(R.id.tv_transfer_amount).text = ""+transaction.transfer_amount
                    }
                    if (transaction.collected_amount!=null){
                        findViewById<TextView>(R.id.tv_collected_amount).text = ""+transaction.collected_amount
                    }
                    if (transaction.exchange_rate!=null){
                        findViewById<TextView>(R.id.tv_exchange_rate).text = ""+transaction.exchange_rate
                    }
                    if (transaction.service_charge!=null){
                        findViewById<TextView>(R.id.tv_service_charge).text = ""+transaction.service_charge
                    }
                    // transfer_amount also fills tv_amount, in addition to tv_transfer_amount
                    // above.
                    if (transaction.transfer_amount!=null){
                        findViewById<TextView>(R.id.tv_amount).text = ""+transaction.transfer_amount
                    }
                    if (transaction.transaction_id!=null){
                        findViewById<TextView>(R.id.tv_transaction_id).text = ""+transaction.transaction_id
                    }
                    if (transaction.payment_mode!=null){
                        findViewById<TextView>(R.id.tv_payment_mode).text = ""+transaction.payment_mode
                    }
                    if (transaction.payout_bank!=null){
                        findViewById<TextView>(R.id.tv_bank).text = ""+transaction.payout_bank
                    }
                    if (transaction.payout_branch!=null){
                        findViewById<TextView>(R.id.tv_branch).text = ""+transaction.payout_branch
                    }
                    if (transaction.branch_id!=null){
                        findViewById<TextView>(R.id.tv_branch_id).text = ""+transaction.branch_id
                    }
                    if (transaction.account_number!=null){
                        findViewById<TextView>(R.id.tv_account_number).text = ""+transaction.account_number
                    }
                    if (transaction.account_type!=null){
                        findViewById<TextView>(R.id.tv_account_type).text = ""+transaction.account_type
                    }
                    if (transaction.remittance_reason!=null){
                        findViewById<TextView>(R.id.tv_remmitance_reason).text = ""+transaction.remittance_reason
                    }
                    if (transaction.p_transaction_pin!=null){
                        findViewById<TextView>(R.id.tv_pin).text = ""+transaction.p_transaction_pin
                    }
                }

            }
        }

    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivBack ->{
                val intent = Intent(this, DashboardActivity::class.java)
                // If a dashboard already exists in the task, CLEAR_TOP closes every activity above
                // it; finish also ends this screen when it is not above one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent)
                finish()
            }
            R.id.iv1 -> {

                // The tap is ignored until a name has been set.
                if (image1.isNotEmpty()) {
                    showImageFullSize(image1)
                }
            }
            R.id.iv2 -> {

                if (image2.isNotEmpty()) {
                    showImageFullSize(image2)
                }
            }

            else -> {

            }
        }
    }

    override fun onBackPressed() {
        // Back behaves exactly like the ivBack icon, going to the dashboard instead of the
        // previous screen.
        val intent = Intent(this, DashboardActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent)
        finish()
    }

    fun showImageFullSize(image: String) {
        val builder = AlertDialog.Builder(this)
        // Passing null as the parent means the layout root's own layout parameters are not
        // applied; the AlertDialog provides the container.
        val view: View = layoutInflater.inflate(R.layout.show_image_layout, null)
        builder.setView(view)
        val image_full_size: ImageView = view.findViewById(R.id.image_full_size)

        // The image name is appended to a fixed server prefix, and the placeholder drawable is
        // shown until Glide finishes loading.
        Glide.with(this).load("https://www.remit-portal.example/api/" + image)
            .placeholder(R.drawable.ic_dummy_image)
            .into(image_full_size)
        // Each call builds and shows a new dialog rather than reusing one.
        builder.create().show()
    }
}
