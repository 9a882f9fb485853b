/*
 * Holds one remittance transaction's fields, keeping amounts, rates and timestamps as strings, so
 * callers must parse them before any arithmetic.
 */
package com.belremex.pargati.paypoint.api.responses.sendTransaction

/**
 * Every property defaults to an empty string, so a no-argument instance is valid; as a data class
 * it compares by value.
 */
data class RemitTransaction(
    val payout_country: String ="",
    val transfer_amount: String = "",
    val collected_amount: String = "",
    val exchange_rate: String = "",
    val service_charge: String = "",
    val send_amount: String = "",
    val transaction_id: String = "",
    val payment_mode: String = "",
    val payout_bank: String = "",
    val payout_branch: String = "",
    val branch_id: String = "",
    val account_number: String = "",
    val account_type: String = "",
    val remittance_reason: String = "",
    val p_transaction_id: String = "",
    val p_transaction_pin: String = "",
    val verified: String = "",
    val status: String = "",
    val _id: String = "",
    val user_id: String = "",
    val sender: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val __v: String = ""
)
