package com.belremex.pargati.paypoint.model.remmitancedetailmodel

/**
 * A remittance found by its PIN, with its sender and receiver.
 */
data class Transaction(
    val payoutCountry: String? = null,
    val transferAmount: String? = null,
    val collectedAmount: String? = null,
    val exchangeRate: String? = null,
    val serviceCharge: String? = null,
    val sendAmount: String? = null,
    val transactionId: String? = null,
    val paymentMode: String? = null,
    val payoutBank: String? = null,
    val payoutBranch: String? = null,
    val branchId: String? = null,
    val accountNumber: String? = null,
    val accountType: String? = null,
    val remittanceReason: String? = null,
    val pTransactionPin: String? = null,
    val status: String? = null,
    val sender: Sender = Sender(),
    val receiver: Receiver = Receiver()
)
