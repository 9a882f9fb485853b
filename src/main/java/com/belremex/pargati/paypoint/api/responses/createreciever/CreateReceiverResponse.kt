/*
 * Wraps a receiver-creation result as a message, a success flag defaulting to false, and receiver
 * details.
 */
package com.belremex.pargati.paypoint.api.responses.createreciever

data class CreateReceiverResponse(
    val message: String = "",
    val status: Boolean = false,
    val details: ReceiverDetail = ReceiverDetail()
)
