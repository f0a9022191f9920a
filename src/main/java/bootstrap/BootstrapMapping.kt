/*
 * Maps the API bootstrap response to Bootstrap, keeping the product ids in response order.
 */
package bootstrap

import com.dormeria.lib.api.v1.models.ApiBootstrapResponse

internal fun ApiBootstrapResponse.toDomain(): Bootstrap =
    Bootstrap(providerName = provider.name, productIds = products.map { it.id })
