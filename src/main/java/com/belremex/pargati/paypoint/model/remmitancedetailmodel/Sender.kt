package com.belremex.pargati.paypoint.model.remmitancedetailmodel

/**
 * The customer who sent a remittance; transactions counts their remittances.
 */
data class Sender(
    val name: String = "",
    val mobile: String = "",
    val employer: String = "",
    val city: String = "",
    val state: String = "",
    val address: String = "",
    val transactions: SenderTransactions = SenderTransactions()
)

/**
 * How many remittances a sender made today, this month and this year.
 */
data class SenderTransactions(
    val day: Int = 0,
    val month: Int = 0,
    val year: Int = 0
)
