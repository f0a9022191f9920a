/*
 * Requests rides filtered to failed payments. Every non-success result becomes an empty list, so
 * an empty list may also mean the request failed.
 */
package payments

import app.api.ApiResult
import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.api.v1.models.ApiRideResponse

/**
 * The user's rides whose payment failed (the first page of them); none when they cannot be loaded.
 */
class RidesWithFailedPayments(private val iokiService: IokiService) {
    suspend operator fun invoke(): List<ApiRideResponse> =
        (iokiService.getRides(ApiRideFilterType.FAILED_PAYMENTS, 1) as? ApiResult.Success)?.data.orEmpty()
}
