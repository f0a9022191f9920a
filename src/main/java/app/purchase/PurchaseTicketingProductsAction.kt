/*
 * Wraps one backend purchase call and folds its outcome into Success with the voucher id, or
 * Failure with a text to show.
 */
package app.purchase

import androidx.fragment.app.Fragment
import app.api.ApiResult
import app.api.IokiService
import app.payment.PaymentMethod
import app.ticketing2.userMessage
import com.dormeria.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import text.TextResource

/**
 * Buys a ticketing product at the backend with the chosen payment method and the option values;
 * the result is the bought voucher's id. [hostFragment] hosts a payment provider's own screens
 * where the method needs them.
 */
class PurchaseTicketingProductsAction(private val iokiService: IokiService) {

    suspend fun execute(
        id: String,
        eventSlug: String?,
        hostFragment: Fragment,
        options: Map<String, Any?>,
        redemptionOptions: Map<String, Any?>,
        paymentMethod: PaymentMethod,
    ): Result {
        // paymentMethod.id goes in as it is, which for Cash is null.
        val request = ApiPurchaseTicketingProductRequest(paymentMethod.id, eventSlug, options, redemptionOptions)
        // Any failure becomes a user text through userMessage, given a label that names the
        // product id.
        return when (val result = iokiService.purchaseTicketingProduct(id, request)) {
            is ApiResult.Success -> Result.Success(result.data.id)
            is ApiResult.Failure -> Result.Failure(result.userMessage("Buying ticketing product $id"))
        }
    }

    /**
     * Callers match on exactly these two cases.
     */
    sealed class Result {
        data class Success(val value: String) : Result()

        data class Failure(val value: TextResource) : Result()
    }
}
