/*
 * Pairs a message and status flag with charge data; every field has a default, so no-argument
 * construction works.
 */
package com.belremex.pargati.paypoint.api.responses.service_charge

data class ServiceCHargeResponse(
    val message: String = "",
    val status: Boolean = false,
    val `data`: ServiceChargeData = ServiceChargeData()
)
