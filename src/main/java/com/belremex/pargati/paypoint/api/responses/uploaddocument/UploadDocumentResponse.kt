/*
 * Holds a message and a status flag, defaulting to empty and false.
 */
package com.belremex.pargati.paypoint.api.responses.uploaddocument

data class UploadDocumentResponse(
    val message: String = "",
    val status: Boolean = false,
    )
