/*
 * Bank list reply: a message, a status flag and nullable bank names, all defaulted.
 */
package com.belremex.pargati.paypoint.api.responses.bankresponse

data class BankResponse(val message:String="",
val status:Boolean=false,
val banks: ArrayList<String?> = ArrayList()
)
