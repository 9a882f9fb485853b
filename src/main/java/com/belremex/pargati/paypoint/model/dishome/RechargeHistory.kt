/*
 * Holds one recharge history entry; every value, amounts and rates included, is a String
 * defaulting to empty, so an instance can be built without arguments.
 */
package com.belremex.pargati.paypoint.model.dishome

data class RechargeHistory(
    val amount_inr: String = "",
    val conversion_rate: String = "",
    val tax_type: String = "",
    val status: String = "",
    val current_balance: String = "",
    val wallet_type: String = "",
    val _id: String = "",
    val user_id: String = "",
    val amount_nc: String = "",
    val transaction_type: String = "",
    val message: String = "",
    val rd_id: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val __v: String = ""
)
