/*
 * Holds one user record as an immutable data class whose fields are all strings defaulting to
 * empty, except csp_code, which accepts any type.
 */
package com.belremex.pargati.paypoint.model.dishome

/**
 * Every parameter has a default, so instances can be built with some fields named or none; two
 * no-argument instances are still unequal, because each gets its own Any() for csp_code and Any
 * compares by identity.
 */
data class DishHomeUser(
    val email_verified_at: String = "",
    val mobile: String = "",
    val status: String = "",
    val user_type: String = "",
    val dealer_id: String = "",
    val dealer_commission: String = "",
    val commission: String = "",
    val address_proof: String = "",
    val id_proof: String = "",
    val wallet_balance: String = "",
    val inr_wallet_balance: String = "",
    val remit_balance: String = "",
    val remit_commission: String = "",
    val remit_commission_2: String = "",
    val profile_picture: String = "",
    val csp_code: Any = Any(),
    val address: String = "",
    val city: String = "",
    val state: String = "",
    val country: String = "",
    val otp: String = "",
    val _id: String = "",
    val email: String = "",
    val name: String = "",
    val password: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val __v: String = ""
)
