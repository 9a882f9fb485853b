package com.belremex.pargati.paypoint.model

import com.belremex.pargati.paypoint.model.dishome.DishHomeUser

/**
 * The logged-in user's profile; details carries the user as the server keeps it.
 */
data class userProfileResponse(
    val status: Boolean = false,
    val message: String = "",
    val details: DishHomeUser = DishHomeUser()
)
