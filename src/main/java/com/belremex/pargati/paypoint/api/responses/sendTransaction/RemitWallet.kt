/*
 * Holds one wallet entry's ids, type, message, amount and timestamps, all as strings.
 */
package com.belremex.pargati.paypoint.api.responses.sendTransaction

/**
 * Every field defaults to empty, so an instance can be built with any subset of them.
 */
data class RemitWallet(
    val user_id: String = "",
    val wallet_request_id: String = "",
    val transaction_id: String = "",
    val type: String = "",
    val message: String = "",
    val _id: String = "",
    val amount: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val __v: String = ""
)
