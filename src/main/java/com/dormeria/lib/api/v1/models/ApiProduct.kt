package com.dormeria.lib.api.v1.models

/**
 * A product (service area) of the provider, as the backend sends it.
 */
data class ApiProduct(val name: String)
