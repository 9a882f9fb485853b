package com.belremex.pargati.paypoint.api.responses.sendTransaction

/**
 * The agent who sent the remittance, as the receipt shows them.
 */
data class RemitanceUser(
    val name: String = "",
    val mobile: String = "",
    val state: String = "",
    val city: String = "",
    val address: String = ""
)
