package com.dormeria.lib.api.v1.models

/**
 * The provider's configuration the app loads at start.
 */
data class ApiBootstrapResponse(val provider: ApiProvider, val products: List<ApiProduct>)
