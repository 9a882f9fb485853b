/*
 * Holds a single type selector, which defaults to "RemittanceReason" when omitted.
 */
package com.belremex.pargati.paypoint.model.requests

data class StaticDataRequest(var type: String = "RemittanceReason")
