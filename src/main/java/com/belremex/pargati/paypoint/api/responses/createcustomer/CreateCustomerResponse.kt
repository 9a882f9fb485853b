/*
 * Holds a create-customer reply's message, status flag and sender record, each with a default.
 */
package com.belremex.pargati.paypoint.api.responses.createcustomer

data class CreateCustomerResponse(
  val message: String = "",
  val status: Boolean = false,
  val sender: CustomerData = CustomerData()
)
