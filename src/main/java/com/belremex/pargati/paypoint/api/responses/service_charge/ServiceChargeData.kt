package com.belremex.pargati.paypoint.api.responses.service_charge

/**
 * Every amount and the exchange rate are text, so parse them before any arithmetic.
 */
data class ServiceChargeData(
    val Code: String = "",
    val Message: String = "",
    val CollectionAmount: String = "",
    val CollectionCurrency: String = "",
    val ServiceCharge: String = "",
    val TransferAmount: String = "",
    val ExchangeRate: String = "",
    val PayoutAmount: String = "",
    val PayoutCurrency: String = ""
)
