/*
 * Holds a message, status flag and string list, each with defaults.
 */
package com.belremex.pargati.paypoint.api.responses.stateresponse

data class StateResponse(

    val message: String = "",
    val status: Boolean = false,
    val data: ArrayList<String> = arrayListOf(),
)
