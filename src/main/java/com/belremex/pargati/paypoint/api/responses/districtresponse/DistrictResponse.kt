/*
 * Reply holding a message, a status flag and a list of strings; each field defaults to empty or
 * false.
 */
package com.belremex.pargati.paypoint.api.responses.districtresponse

import java.util.ArrayList

data class DistrictResponse (
    val message : String = "",
    val status : Boolean = false,
    val data : ArrayList<String> = ArrayList()
) {

}
