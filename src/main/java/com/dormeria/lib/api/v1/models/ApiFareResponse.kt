/*
 * A fare whose type is written in lowercase in JSON, e.g. "estimate" for ESTIMATE.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.Json

data class ApiFareResponse(val price: ApiMoney, val type: Type, val displayPrice: ApiMoney? = null) {
    enum class Type {
        @Json(name = "estimate") ESTIMATE,
        @Json(name = "fixed") FIXED,
    }
}
