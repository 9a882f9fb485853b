/*
 * Holds the recipient, payout and one-time-password step fields for a single request as one
 * mutable value object.
 */
package com.belremex.pargati.paypoint.model.requests

/**
 * Every property is a String that defaults to empty, so the class can be built with no arguments
 * and filled in afterward.
 */
data class SendOtpRequest(var customer_id: String = "",
                          var name: String = "",
                          var gender: String = "",
                          var mobile: String = "",
                          var relationship: String = "",
                          var address: String = "",
                          var payment_mode: String = "",
                          var bank_branch_id: String = "",
                          var account_number: String = "",
                          var process_id: String = "",
                          var otp: String = "",
                          var action: String = "")
