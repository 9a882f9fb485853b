package com.belremex.pargati.paypoint.api.responses.bankresponse

/**
 * One bank branch record; all nine fields default to empty strings, so it can be built with no
 * arguments.
 */
data class BranchData(
    val bankBranchId: String = "",
    val BankName: String = "",
    val branchName: String = "",
    val BranchCode: String = "",
    val Country: String = "",
    val Address: String = "",
    val District: String = "",
    val City: String = "",
    val _id: String = ""
)
