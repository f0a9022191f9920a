package com.dormeria.lib.api.v1.models

/** A station where rides can start or end. */
data class ApiStationResponse(
    val id: String,
    val name: String,
    val lat: Double,
    val lng: Double,
    val shortName: String? = null,
    val provider: String? = null,
    val liveDataSource: String? = null,
    val fareId: String? = null,
    val couponsDiscountAndBonusPercent: Int? = null,
    val couponsAllowDiscount: Boolean? = null,
    val isSelectable: Boolean = true,
)
