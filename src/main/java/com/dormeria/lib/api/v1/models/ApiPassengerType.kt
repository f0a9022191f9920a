package com.dormeria.lib.api.v1.models

/** A passenger type a product offers, such as "adult", with its name for the screen. */
data class ApiPassengerType(val type: String, val name: String)
