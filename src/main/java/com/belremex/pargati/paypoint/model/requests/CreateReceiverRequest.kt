/*
 * Holds a receiver-creation request's sender, receiver, payment, bank, process id and OTP fields,
 * defaulting country to Nepal and action to CreateReceiver.
 */
package com.belremex.pargati.paypoint.model.requests

/**
 * Every property is a var with a default, so an instance can be built empty and filled field by
 * field.
 */
data class CreateReceiverRequest(
    var sender: String = "",
    var customer_id: String = "",
    var receiver_name: String = "",
    var receiver_gender: String = "",
    var receiver_mobile: String = "",
    var sender_mobile: String = "",
    var relationship: String = "",
    var receiver_address: String = "",
    var payment_mode: String = "",
    var bank: String = "",
    var country: String = "Nepal",
    var bank_branch_id: String = "",
    var bank_branch_id_value: String = "",
    var account_number: String = "",

    var process_id: String = "",
    var otp: String = "",

    var action: String = "CreateReceiver",
)
