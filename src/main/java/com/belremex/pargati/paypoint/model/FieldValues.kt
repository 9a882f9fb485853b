package com.belremex.pargati.paypoint.model

/**
 * One choice of a remittance form's picker: label is what the list shows and the field takes;
 * type names the field the picker fills (the picker functions in utils set it).
 */
data class FieldValues(
    val type: String = "",
    val label: String = ""
)
