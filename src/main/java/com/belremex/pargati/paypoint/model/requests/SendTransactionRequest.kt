/*
 * Gathers the sender, receiver, amount, bank and verification values of one send-transaction
 * request into a single mutable object, with every value held as a string and no validation or
 * conversion applied.
 */
package com.belremex.pargati.paypoint.model.requests

/**
 * Each property has a default, so callers can construct it empty and set fields later. Only
 * action, sender_nationality and payout_country start non-empty. Being a data class, equals,
 * hashCode, toString and copy cover every field. Amounts and the exchange rate stay strings, so
 * any formatting must happen before assignment.
 */
data class SendTransactionRequest(
    var action: String = "SendTransaction",
    var sender_id: String = "",
    var customer_id: String = "",
    var sender_name: String = "",
    var sender_gender: String = "",
    var sender_dob: String = "",
    var sender_address: String = "",
    var sender_phone: String = "",
    var sender_mobile: String = "",
    var sender_city: String = "",
    var sender_district: String = "",
    var sender_state: String = "",
    var sender_nationality: String = "Nepalese",
    var sender_country: String = "",
    var sender_employer: String = "",
    var sender_id_type: String = "",
    var sender_id_number: String = "",
    var sender_id_expiry_date: String = "",
    var sender_id_issue_place: String = "",
    var receiver_id: String = "",
    var receiver_name: String = "",
    var receiver_gender: String = "",
    var receiver_address: String = "",
    var receiver_mobile: String = "",
    var receiver_city: String = "",
    var send_country: String = "",
    var payout_country: String = "Nepal",
    var payment_mode: String = "",
    var collected_amount: String = "",
    var service_charge: String = "",
    var send_amount: String = "",
    var amount: String = "",
    var send_currency: String = "",
    var pay_amount: String = "",
    var pay_currency: String = "",
    var exchange_rate: String = "",
    var bank_name: String = "",
    var branch_name: String = "",
    var bank_branch_id: String = "",
    var account_number: String = "",
    var account_type: String = "",
    var income_source: String = "",
    var remittance_reason: String = "",
    var relectionship: String = "",
    var process_id: String = "",
    var otp: String = ""
)
