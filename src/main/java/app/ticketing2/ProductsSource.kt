/*
 * A suspending contract: app id and fields go in, and the products or a failure text for the user
 * come out.
 */
package app.ticketing2

import text.TextResource
import ticketing.TicketingProduct

/** Where the shop's products come from. */
interface ProductsSource {
    suspend fun fetchProducts(appId: String, fields: List<ProductField>): ProductsResult

    sealed class ProductsResult {
        data class Success(val products: List<TicketingProduct>) : ProductsResult()

        data class Failure(val message: TextResource) : ProductsResult()
    }
}
