package com.belremex.pargati.paypoint.utils

import android.net.Uri

/**
 * Values the screens share while the app runs.
 */
object AppConstants {
    /** Where the camera writes the photo it was asked for. */
    var imageUri: Uri? = null

    /** The logged-in user's remittance balance, as the server last gave it (RemittanceActivity asks). */
    var REMMIT_BALANCE: Double = 0.0
}
