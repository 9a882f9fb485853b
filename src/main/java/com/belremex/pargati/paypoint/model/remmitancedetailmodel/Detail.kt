package com.belremex.pargati.paypoint.model.remmitancedetailmodel

/**
 * One row of the remittance report: a sent transaction with its sender and receiver.
 */
data class Detail(
    val id: String = "",
    val pTransactionPin: String = "",
    val createdAt: String = "",
    val transferAmount: Double = 0.0,
    val serviceCharge: Double = 0.0,
    val sendAmount: Double = 0.0,
    val sender: Sender? = null,
    val receiver: Receiver? = null
)
