package com.belremex.pargati.paypoint.model.remmitancedetailmodel

/**
 * The answer of the remittance report (details: the agent's transactions) and of the receipt
 * request (file: the receipt PDF's address).
 */
data class RemmitanceReportModel(
    val status: Boolean = false,
    val message: String = "",
    val details: ArrayList<Detail> = ArrayList(),
    val file: String = ""
)
