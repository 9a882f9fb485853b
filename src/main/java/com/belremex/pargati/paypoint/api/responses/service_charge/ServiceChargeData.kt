/*
 * Holds a code, message, collection and payout amounts and currencies, service charge, transfer
 * amount and exchange rate.
 */
package com.belremex.pargati.paypoint.api.responses.service_charge

data class ServiceChargeData(
    val Code: String = "",
    val Message: String = "",
    val collectionAmount: String = "",
    val collectionCurrency: String = "",
    val serviceCharge: String = "",
    val TransferAmount: String = "",
    val exchangeRate: String = "",
    val payoutAmount: String = "",
    val payoutCurrency: String = ""
)
