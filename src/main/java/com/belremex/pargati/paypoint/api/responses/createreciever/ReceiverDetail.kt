/*
 * Describes one receiver as flat string fields. Each field defaults to empty, so an instance can
 * be built with no arguments.
 */
package com.belremex.pargati.paypoint.api.responses.createreciever

data class ReceiverDetail(
    val customer_id: String = "",
    val receiver_id: String = "",
    val receiver: String = "",
    val reletionship: String = "",
    val receiver_name: String = "",
    val receiver_gender: String = "",
    val receiver_mobile: String = "",
    val receiver_phone: String = "",
    val receiver_city: String = "",
    val receiver_address: String = "",
    val transaction: String = "",
    val payment_mode: String = "",
    var bank: String = "",
    var country: String = "",
    var bank_branch_id: String = "",
    var bank_branch_id_value: String = "",
    var account_number: String = "",
    var process_id: String = "",
    val _id: String = "",
    val sender: String = "",
    val created_at: String = "",
    val updated_at: String = ""
)
