/*
 * Reply holding a message, a status flag and a list of SearchData results; the defaults are empty
 * or false.
 */
package com.belremex.pargati.paypoint.api.responses.remitancesearchresponse

import java.util.ArrayList

data class RemitanceSearchResponse(
    val message : String = "",
    val status : Boolean = false,
    val result : ArrayList<SearchData> = ArrayList()
) {
}
