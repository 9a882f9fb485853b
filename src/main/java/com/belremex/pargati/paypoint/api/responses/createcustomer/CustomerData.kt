/*
 * Holds one customer's personal, address, identity-document and timestamp fields, together with a
 * CustomerTransaction and a list of ReceiverDetail entries. Every property has a default, so a
 * no-argument instance has empty strings, a default CustomerTransaction and an empty receivers
 * list.
 */
package com.belremex.pargati.paypoint.api.responses.createcustomer

import com.belremex.pargati.paypoint.api.responses.createreciever.ReceiverDetail

import java.util.ArrayList

/**
 * The properties id_image, id_image_back and ids are typed Any, so callers must cast them before
 * use. Their defaults are plain Any objects rather than null.
 */
data class CustomerData(
  val customerId: String = "",
  val name: String = "",
  val email: String = "",
  val employer: String = "",
  val date_of_birth: String = "",
  val gender: String = "",
  val phone: String = "",
  val mobile: String = "",
  val region: String = "",
  val district: String = "",
  val state: String = "",
  val state_code: String = "",
  val city: String = "",
  val address: String = "",
  val nationality: String = "",
  val income_source: String = "",
  val id_type: String = "",
  val id_number: String = "",
  val id_issue_place: String = "",
  val id_exp_date: String = "",
  val transactions: CustomerTransaction = CustomerTransaction(),
  val _id: String = "",
  val id_image: Any = Any(),
  val id_image_back: Any = Any(),
  val ids: Any = Any(),
  val receivers: ArrayList<ReceiverDetail> = arrayListOf(),
  val created_at: String = "",
  val updated_at: String = "",
  val __v: String = ""
)
