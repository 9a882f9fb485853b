/*
 * Holds a status flag, process id and message, defaulting to false and empty strings.
 */
package com.belremex.pargati.paypoint.api.responses.sendotp

data class SendOtpResponse(
    val status: Boolean = false,
    val process_id: String = "",
    val message: String = ""
)
