/*
 * Builds a Moshi factory that returns this package's dedicated adapters for four top-level model
 * types and null for every other type.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/** Serves the JSON adapters this package holds for its top-level models. */
object ModelsAdapterFactory {
    /**
     * A request with any qualifier annotation gets null, so Moshi moves on to its next factory.
     */
    fun create(): JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
        if (annotations.isNotEmpty()) return@Factory null
        // Matching is on the raw type, so a parameterized type with one of these raw classes gets
        // the same adapter.
        when (Types.getRawType(type)) {
            ApiAddress::class.java -> ApiAddressJsonAdapter(moshi)
            ApiAdditionalData::class.java -> ApiAdditionalDataJsonAdapter(moshi)
            ApiProvider::class.java -> ApiProviderJsonAdapter(moshi)
            ApiProviderNotificationSettingsResponse::class.java -> ApiProviderNotificationSettingsResponseJsonAdapter(moshi)
            else -> null
        }
    }
}
