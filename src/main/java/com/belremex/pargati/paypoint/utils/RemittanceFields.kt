package com.belremex.pargati.paypoint.utils

import com.belremex.pargati.paypoint.model.FieldValues

/*
 * The fixed choices of the remittance forms' pickers. Each list's items carry the type it was
 * asked with, which tells the form's onClickFields which field the pick fills.
 */

private fun fields(type: String, vararg labels: String): ArrayList<FieldValues> =
    labels.mapTo(ArrayList()) { FieldValues(type, it) }

fun getGender(type: String) = fields(type, "Male", "Female", "Other")

fun getIdType(type: String) =
    fields(type, "Citizenship", "Passport", "Driving License", "Voter ID", "Aadhaar Card")

fun getIncomeSource(type: String) =
    fields(type, "Salary", "Business", "Daily Wages", "Agriculture", "Savings")

fun getCountry(type: String) = fields(type, "Nepal", "India")

fun getRelationShip(type: String) =
    fields(type, "Father", "Mother", "Spouse", "Son", "Daughter", "Brother", "Sister", "Friend")

fun getPaymentMode(type: String) = fields(type, "Cash Payment", "Account Deposit")

fun getRemmitanceReason(type: String) =
    fields(type, "Family Maintenance", "Education", "Medical Treatment", "Savings", "Gift")
