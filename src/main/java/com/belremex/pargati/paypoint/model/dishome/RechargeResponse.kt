/*
 * Holds one recharge result; every field is a String defaulting to empty.
 */
package com.belremex.pargati.paypoint.model.dishome

/**
 * As a data class, equality compares all seventeen fields; amounts stay text, so arithmetic on
 * them needs parsing first.
 */
data class RechargeResponse(
    val amount: String = "",
    val inr_amount: String = "",
    val message: String = "",
    val status: String = "",
    val service_charge: String = "",
    val _id: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val user_id: String = "",
    val mobile: String = "",
    val provider: String = "",
    val reciept: String = "",
    val opration_date: String = "",
    val transaction_id: String = "",
    val state: String = "",
    val order_number: String = "",
    val __v: String = ""
)
