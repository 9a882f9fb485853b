/*
 * Carries one receiver's details as eleven string fields; each defaults to empty text, so a field
 * left out at construction is never null.
 */
package com.belremex.pargati.paypoint.api.responses.remitancesearchresponse

data class ReceiverData(
    val receiverId: String = "",
    val name: String = "",
    val gender: String = "",
    val relationship: String = "",
    val address: String = "",
    val mobile: String = "",
    val paymentMode: String = "",
    val bankBranchId: String = "",
    val bankName: String = "",
    val bankBranchName: String = "",
    val acNumber: String = "",
) {
}
