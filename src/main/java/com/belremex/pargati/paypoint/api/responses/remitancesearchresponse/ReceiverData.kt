package com.belremex.pargati.paypoint.api.responses.remitancesearchresponse

/**
 * Every field defaults to an empty string, so an unset value reads as "" rather than null.
 */
data class ReceiverData(
    val ReceiverId: String = "",
    val Name: String = "",
    val Gender: String = "",
    val Relationship: String = "",
    val Address: String = "",
    val Mobile : String = "",
    val PaymentMode: String = "",
    val BankBranchId: String = "",
    val BankName: String = "",
    val BankBranchName: String = "",
    val AcNumber: String = "",
) {
}
