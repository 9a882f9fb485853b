/*
 * Carries a day, month and year as three strings, each empty by default.
 */
package com.belremex.pargati.paypoint.api.responses.remitancesearchresponse

data class TransactionData(
    val Day: String = "",
    val Month: String = "",
    val Year: String = ""
)
