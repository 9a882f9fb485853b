/*
 * Carries the data for a customer-creation request as mutable strings: action defaults to
 * "CreateCustomer" and nationality to "Nepalese", and every other field starts empty until the
 * caller sets it.
 */
package com.belremex.pargati.paypoint.model.requests

/**
 * As a data class, equals, hashCode, toString and copy cover all twenty fields, and since none is
 * nullable, an unset field stays an empty string.
 */
data class CreateCustomerRequest(

    var sender_id: String = "",
    var action: String = "CreateCustomer",
    var name: String = "",
    var gender: String= "",
    var date_of_birth: String= "",
    var address: String= "",
    var mobile: String= "",
    var state: String= "",
    var district: String= "",
    var city: String= "",
    var nationality: String = "Nepalese",
    var country: String= "",
    var email: String= "",
    var employer: String= "",
    var id_type: String= "",
    var id_number: String= "",
    var id_issue_place: String= "",
    var income_source: String= "",
    var process_id: String= "",
    var otp: String= ""
)
