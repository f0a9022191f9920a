/*
 * Works like ModelsAdapterFactory, but for three nested types. Each factory knows only its own
 * list, so a type missing from both gets no adapter from either.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

/** Serves the JSON adapters this package holds for nested model classes. */
object ModelsExtraAdapterFactory {
    /**
     * A request with an annotation returns null, so Moshi tries its other factories.
     */
    fun create(): JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
        if (annotations.isNotEmpty()) return@Factory null
        when (Types.getRawType(type)) {
            ApiProvider.CreditOptions::class.java -> ApiProvider_CreditOptionsJsonAdapter(moshi)
            ApiProvider.CustomUrl::class.java -> ApiProvider_CustomUrlJsonAdapter(moshi)
            ApiRideResponse.PassengerSelection::class.java -> ApiRideResponse_PassengerSelectionJsonAdapter(moshi)
            else -> null
        }
    }
}
