package com.belremex.pargati.paypoint.model.remmitancedetailmodel

/**
 * Who a remittance is paid to.
 */
data class Receiver(
    val receiverName: String = "",
    val receiverPhone: String = "",
    val receiverMobile: String = "",
    val receiverCity: String = "",
    val reletionship: String = "",
    val receiverAddress: String = ""
)
