/*
 * Holds a reply's message and status flag plus user, wallet and transaction objects, each
 * defaulting to its no-argument instance.
 */
package com.belremex.pargati.paypoint.api.responses.sendTransaction

data class SendTransactionResponse(
    val message: String = "",
    val status: Boolean = false,
    val user: RemitanceUser = RemitanceUser(),
    val wallet: RemitWallet = RemitWallet(),
    val transaction: RemitTransaction = RemitTransaction()
)
