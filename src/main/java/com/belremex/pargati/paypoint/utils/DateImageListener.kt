package com.belremex.pargati.paypoint.utils

/**
 * Hears the image that pickImage picked: its file path and MIME type (null when unknown).
 */
interface DateImageListener {
    fun onIMageSelected(image: String, mimeType: String?)
}
