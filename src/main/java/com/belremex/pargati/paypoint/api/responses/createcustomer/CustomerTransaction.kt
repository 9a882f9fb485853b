/*
 * Holds a date as separate day, month and year strings, each defaulting to empty.
 */
package com.belremex.pargati.paypoint.api.responses.createcustomer

class CustomerTransaction(
    val Day: String = "",
    val Month: String = "",
    val Year: String = ""
)
