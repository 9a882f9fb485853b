/*
 * Shows each Detail in a remittance report as one RecyclerView row, with every line built as a
 * localized label, " : " and the value. Rows are inflated from item_report_list and filled in
 * onBindViewHolder. Taps go back through ReportCallBack: the download icon passes the detail id
 * and the whole row passes the transaction pin. updateList swaps in a new list and redraws every
 * row.
 */
package com.belremex.pargati.paypoint.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.model.remmitancedetailmodel.Detail
import com.belremex.pargati.paypoint.utils.Commn

class RemmitanceReportAdapter(
    val mContext: Context,
    var reportList: ArrayList<Detail>, val callback: ReportCallBack

) : RecyclerView.Adapter<RemmitanceReportAdapter.ViewHolder>() {

    /**
     * onSelectedDetail is given the row's transaction pin, not the detail id, and onUrlGenerate is
     * given the detail id.
     */
    interface ReportCallBack{
        fun onSelectedDetail(id: String)
        fun onUrlGenerate(string:String)
    }

    /**
     * Looks up all nine views once when the holder is created, so binding a recycled row reuses
     * them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_sender: TextView = itemView.findViewById(R.id.tv_sender)
        val tv_date: TextView = itemView.findViewById(R.id.tv_date)
        val tv_mobile: TextView = itemView.findViewById(R.id.tv_mobile)
        val tv_amount: TextView = itemView.findViewById(R.id.tv_amount)
        val tv_service_charge: TextView = itemView.findViewById(R.id.tv_service_charge)
        val tv_send_amount: TextView = itemView.findViewById(R.id.tv_send_amount)
        val tv_pin: TextView = itemView.findViewById(R.id.tv_pin)
        val tv_reciever: TextView = itemView.findViewById(R.id.tv_reciever)
        val iv_download: ImageView = itemView.findViewById(R.id.iv_download)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_report_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: Detail = reportList.get(position)
        // sender must not be null, or the !! throws; the same rule holds for sender at 50 and
        // receiver at 59.
        holder.tv_sender.text =
            mContext.getString(R.string.sender) + " : " + data.sender!!.name
        holder.tv_date.text =
            mContext.getString(R.string.date) + " : " + Commn.convertDateTime(data.createdAt)
        holder.tv_mobile.text =
            mContext.getString(R.string.mobile1) + " : " + data.sender!!.mobile
        // Each amount is converted to Double before Commn.roundTwoDecimals formats it.
        holder.tv_amount.text =
            mContext.getString(R.string.amount1) + " : " + Commn.roundTwoDecimals(data.transferAmount.toDouble())
        holder.tv_service_charge.text =
            mContext.getString(R.string.service_charge) + " : " + Commn.roundTwoDecimals(data.serviceCharge.toDouble())
        holder.tv_send_amount.text =
            mContext.getString(R.string.send_amount_remitance1) + " : " + Commn.roundTwoDecimals(data.sendAmount.toDouble())
        holder.tv_pin.text=mContext.getString(R.string.pin)+" : "+data.pTransactionPin
        holder.tv_reciever.text=mContext.getString(R.string.reciever)+" : "+data.receiver!!.receiverName
        // The download icon carries the detail id, the row carries the transaction pin
        holder.iv_download.tag=data.id
        // The tag is read when the click happens, so a recycled holder reports the id from its
        // latest bind.
        holder.iv_download.setOnClickListener {
            callback.onUrlGenerate(it.tag as String)
        }
        holder.itemView.tag=data.pTransactionPin
        holder.itemView.setOnClickListener { v->
            callback.onSelectedDetail(v.tag as String)
        }
    }

    /**
     * The count and onBindViewHolder both read reportList, so they follow whichever list
     * updateList set last.
     */
    override fun getItemCount(): Int = reportList.size

    fun updateList(updatedList: ArrayList<Detail>) {
        // Only the reference changes and the list is not copied, so the caller's list now backs
        // the adapter.
        reportList=updatedList
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
