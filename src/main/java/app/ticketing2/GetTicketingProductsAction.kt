/*
 * Turns the chosen options into query fields, adds the ride id when one is given, and maps the
 * source's answer to Success or Failure.
 */
package app.ticketing2

import text.TextResource
import ticketing.ProductValue
import ticketing.TicketingProduct
import ticketing.getValue

/**
 * Loads the products on offer for the set configuration options, within the app's products
 * context ([appId]); a ride's id narrows them to that ride.
 */
class GetTicketingProductsAction(
    private val productsSource: ProductsSource,
    private val appId: String,
) {
    suspend fun execute(eventSlug: String?, configOptions: List<ProductValue>): Result {
        // Options without a value are dropped. For example, seats=2, an unset zone and eventSlug
        // "r1" give the fields seats=2 and ride_id=r1.
        val fields = configOptions.mapNotNull { option -> option.getValue()?.let { ProductField(option.slug, it.toString()) } } +
            listOfNotNull(eventSlug?.let { ProductField(RIDE_ID, it) })
        // Failure keeps the source's message unchanged.
        return when (val result = productsSource.fetchProducts(appId, fields)) {
            is ProductsSource.ProductsResult.Success -> Result.Success(result.products)
            is ProductsSource.ProductsResult.Failure -> Result.Failure(result.message)
        }
    }

    sealed class Result {
        data class Success(val value: List<TicketingProduct>) : Result()

        data class Failure(val value: TextResource) : Result()
    }

    private companion object {
        /**
         * The field name the ride id is sent under.
         */
        const val RIDE_ID = "ride_id"
    }
}
