package com.belremex.pargati.paypoint.model

/**
 * The answer to a profile picture upload.
 */
data class ServiceProviderAllResponse(
    val status: Boolean = false,
    val message: String? = null
)
