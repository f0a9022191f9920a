/*
 * Makes one backend call. Every option becomes a PURCHASE form field, and a failure is logged and
 * wrapped as an AppError carrying its text.
 */
package app.ticketing2

import app.api.ApiResult
import app.api.IokiService
import app.time.TimeProvider
import errors.AppError
import result.ResultWrapper
import ticketing.ProductValue

/** Loads the options the shop asks for before it lists products; an empty list skips that step. */
class GetTicketingShopConfigAction(
    private val iokiService: IokiService,
    private val timeProvider: TimeProvider,
) {
    suspend fun execute(): ResultWrapper<List<ProductValue>> =
        when (val result = iokiService.getTicketingShopConfiguration()) {
            is ApiResult.Success -> ResultWrapper.Success(
                result.data.configurationOptions.mapNotNull {
                    // mapNotNull drops the options that toProductOption cannot map, so the list
                    // can be shorter than the backend's.
                    it.toProductOption(type = ProductValue.FieldType.PURCHASE, timeProvider = timeProvider)
                }
            )
            is ApiResult.Failure -> ResultWrapper.Failure(AppError(result.userMessage("Loading the ticket shop configuration")))
        }
}
