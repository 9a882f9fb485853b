/*
 * Holds one customer record from a remittance search result: personal, address and
 * identity-document details as strings, plus a nested TransactionData and a list of ReceiverData
 * entries.
 */
package com.belremex.pargati.paypoint.api.responses.remitancesearchresponse

import java.util.ArrayList

/**
 * Every property has a default, so an instance can be built with no arguments; strings default to
 * empty, receivers to a new empty mutable list, and both id image fields to a bare Any object.
 */
data class SearchData(
        val customerId : String = "",
        val name : String = "",
        val email : String = "",
        val employer : String = "",
        val date_of_birth : String = "",
        val gender : String = "",
        val phone : String = "",
        val mobile : String = "",
        val region : String = "",
        val district : String = "",
        val state : String = "",
        val state_code : String = "",
        val city : String = "",
        val address : String = "",
        val nationality : String = "",
        val income_source : String = "",
        val id_type : String = "",
        val id_number : String = "",
        val id_issue_place : String = "",
        val id_exp_date : String = "",
        val transactions : TransactionData = TransactionData(),
        val _id : String = "",
        val receivers : ArrayList<ReceiverData> = ArrayList(),
        val id_image : Any = Any(),
        val id_image_back : Any = Any(),
        val created_at : String = "",
        val updated_at : String = "",
        val __v : String = ""
)
