/*
 * Loads every purchasable ticketing product for an app by requesting pages from the service one
 * after another and mapping each response into domain products. fetchProducts starts at page 1
 * with an empty list and hands getNextPageResult to the paging loop, which appends each page until
 * one reports that it is the last. Each API outcome becomes either a success carrying products and
 * a last-page flag, or an error carrying user-facing text, with logging for most failure kinds. An
 * error after some products were gathered still ends in success with the partial list.
 */
package app.ticketing2

import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import app.time.TimeProvider
import com.dormeria.lib.api.v1.models.ApiTicketingProductResponse
import payment.FareRequest
import logging.LogLevel
import logging.Logger
import logging.logConnectivity
import logging.logGeneric
import ticketing.TicketingProductQuery
import commonres.ResourceIds
import text.TextResource
import ticketing.ProductValue
import ticketing.TicketingProduct

class TicketingProductRepository(
    private val timeProvider: TimeProvider,
    private val iokiService: IokiService,
) : ProductsSource {
    override suspend fun fetchProducts(
        appId: String,
        fields: List<ProductField>,
    ): ProductsSource.ProductsResult =
        fetchPagesFrom(
            page = 1,
            appId = appId,
            initial = emptyList(),
            fields = fields,
            fetchPage = ::getNextPageResult,
        )

    /**
     * Fetches one page of purchasable products and turns the outcome into a ShopConfigResult; the
     * requested fields are converted to query parameters by toParams.
     */
    private suspend fun getNextPageResult(
        page: Int,
        appId: String,
        fields: List<ProductField>,
    ): ShopConfigResult =
        iokiService.fetchTicketingProducts(
            TicketingProductQuery.PURCHASABLE,
            appId,
            fields.toParams(),
            page,
        ).let {
            when (it) {
                is ApiResult.Success -> {
                    val ticketingProducts = it.data.map { response ->
                        response.toProduct(timeProvider)
                    }
                    // A response without paging meta counts as the last page, so the loop stops
                    // instead of requesting further pages.
                    val lastPage = it.meta?.lastPage ?: true
                    ShopConfigResult.Success(ticketingProducts, lastPage)
                }

                is ApiResult.Failure.Api -> {
                    logFailure(it) { "error loading ticketing shop products" }
                    // Uses the server's message when messageOf finds one, and otherwise falls back
                    // to the generic error text.
                    ShopConfigResult.Error(messageOf(it) ?: TextResource.of(ResourceIds.genericError))
                }

                is ApiResult.Failure.Api.Intercepted -> {
                    // An error that a handler already consumed gets the generic text without being reported.
                    ShopConfigResult.Error(TextResource.of(ResourceIds.genericError))
                }

                is ApiResult.Failure.NetworkFailure -> {
                    logConnectivity(it.error)
                    // A network failure shows the network error text rather than the generic one.
                    ShopConfigResult.Error(TextResource.of(ResourceIds.networkError))
                }

                is ApiResult.Failure.UnknownFailure -> {
                    logGeneric(it.error)
                    ShopConfigResult.Error(TextResource.of(ResourceIds.genericError))
                }
            }
        }
}

/**
 * Loops over pages starting at startPage, accumulating products onto initial, and ends only when a
 * page reports lastPage or an error comes back.
 */
private suspend fun fetchAllPages(
    fetchPage: suspend (Int, String, List<ProductField>) -> ShopConfigResult,
    appId: String,
    fields: List<ProductField>,
    startPage: Int,
    initial: List<TicketingProduct>,
): ProductsSource.ProductsResult {
    var page = startPage
    var products = initial

    while (true) {
        when (val result = fetchPage(page, appId, fields)) {
            is ShopConfigResult.Success -> {
                if (result.lastPage) {
                    // The last page's products are appended before breaking, so they are included
                    // in the returned list.
                    products = products + result.ticketingProducts
                    break
                } else {
                    products = products + result.ticketingProducts
                    page++
                }
            }

            is ShopConfigResult.Error -> {
                // Partial data wins over the error: if pages 1 and 2 give 10 products each and
                // page 3 fails, the result is Success with 20 products; if page 1 fails, the
                // result is Failure with that page's message.
                return if (products.isNotEmpty()) ProductsSource.ProductsResult.Success(products)
                else ProductsSource.ProductsResult.Failure(result.message)
            }
        }
    }

    return ProductsSource.ProductsResult.Success(products)
}

/**
 * Adapts the repository's argument order to fetchAllPages; it adds no logic of its own.
 */
private suspend fun TicketingProductRepository.fetchPagesFrom(
    page: Int,
    appId: String,
    initial: List<TicketingProduct>,
    fields: List<ProductField>,
    fetchPage: suspend (Int, String, List<ProductField>) -> ShopConfigResult,
): ProductsSource.ProductsResult = fetchAllPages(fetchPage, appId, fields, page, initial)

/**
 * Copies the response fields one to one; a missing price stays null, and options whose conversion
 * returns null are left out of the lists.
 */
private fun ApiTicketingProductResponse.toProduct(timeProvider: TimeProvider): TicketingProduct =
    TicketingProduct(
        id = id,
        slug = slug,
        name = name,
        description = description,
        purchasable = purchasable,
        purchasableFrom = purchasableFrom,
        purchasableUntil = purchasableUntil,
        priceType = priceType.toPriceType(),
        price = price?.let { price ->
            FareRequest(
                amount = price.amount,
                currency = price.currency
            )
        },
        purchaseOptions = purchaseOptions.mapNotNull { option ->
            option.toProductOption(type = ProductValue.FieldType.PURCHASE, timeProvider = timeProvider)
        },
        redemptionOptions = redemptionOptions.mapNotNull { option ->
            option.toProductOption(type = ProductValue.FieldType.REDEMPTION, timeProvider = timeProvider)
        },
    )

/**
 * Unsupported price types map to a null match mode, and the error is logged only when ERROR
 * logging is enabled.
 */
private fun ApiTicketingProductResponse.PriceType.toPriceType(): TicketingProduct.MatchMode? = when (this) {
    ApiTicketingProductResponse.PriceType.EXACT -> TicketingProduct.MatchMode.EXACT
    ApiTicketingProductResponse.PriceType.MIN -> TicketingProduct.MatchMode.MIN
    ApiTicketingProductResponse.PriceType.UNSUPPORTED -> {
        if (Logger.isLoggable(LogLevel.ERROR)) {
            Logger.error(this, "Unsupported price type encountered for ticketing product: $this", null)
        }
        null
    }
}
