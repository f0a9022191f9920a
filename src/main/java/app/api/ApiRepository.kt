package app.api

import app.api2.ErrorMapper
import auth.SessionStore
import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiCreateTipRequest
import com.dormeria.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenResponse
import com.dormeria.lib.api.v1.models.ApiTicketingVoucherResponse
import com.dormeria.lib.api.v1.models.ApiTipResponse
import http.HttpResponse
import java.util.concurrent.CancellationException
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody

/**
 * Implementation of [IokiService].
 */
internal class ApiRepository(
    private val iokiApi: ApiService,
    private val apiErrorsParser: ErrorMapper,
    private val authHeaderProvider: SessionStore,
    private val interceptors: Set<Any>,
) : IokiService {

    //region Private properties

    private val currentAuthHeader: String
        get() = authHeaderProvider.authHeader()

    //endregion

    //region IokiService

    override suspend fun createTip(sessionId: String, body: ApiCreateTipRequest): ApiResult<ApiTipResponse> =
        safeApiCall { iokiApi.createTip(currentAuthHeader, sessionId, ApiBody(body)) }


    override suspend fun requestToken(request: ApiRequestTokenRequest): ApiResult<ApiRequestTokenResponse> =
        safeApiCall { iokiApi.requestToken(ApiBody(request)) }

    override suspend fun purchaseTicketingProduct(
        sessionId: String,
        request: ApiPurchaseTicketingProductRequest,
    ): ApiResult<ApiTicketingVoucherResponse> =
        safeApiCall {
            iokiApi.purchaseTicketingProduct(
                currentAuthHeader,
                sessionId,
                ApiBody(request)
            )
        }

    override suspend fun getVoucher(sessionId: String): ApiResult<ApiTicketingVoucherResponse> =
        safeApiCall {
            iokiApi.getVoucher(
                currentAuthHeader,
                sessionId,
            )
        }
    //endregion

    //region Private functions

    /**
     * Runs the call and converts its body to [T]; unsuccessful responses are mapped by [ResultMapper],
     * thrown exceptions (except cancellation) become failures.
     */
    private inline fun <reified T : Any> safeApiCall(block: () -> HttpResponse<*>): ApiResult<T> =
        try {
            val response = block()
            if (response.isSuccessful()) {
                // The guard skips building the URL string when debug logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request().url()}")
                }
                val body = response.body()
                // Meta is read from the envelope before unwrapping and is null for any body that
                // is not an ApiBody.
                val meta = (body as? ApiBody<*>)?.meta
                // The whole body is checked against T before the ApiBody branch, so a caller
                // asking for the envelope itself gets it unwrapped.
                val result: T? = when (body) {
                    null -> null
                    is T -> body
                    is ApiBody<*> -> when {
                        body.data is T -> body.data as T
                        // A String target falls back to the data's toString() when data is not
                        // already a String.
                        T::class.java == String::class.java -> body.data.toString() as T
                        else -> null
                    }
                    is ResponseBody -> when (T::class.java) {
                        // OkHttp response bodies can be read only once, so a single branch
                        // consumes it.
                        String::class.java -> body.string() as T
                        ByteArray::class.java -> body.bytes() as T
                        else -> null
                    }
                    else -> null
                }
                // This throw is caught below, so a body that cannot be converted ends as a failure
                // result rather than escaping the call.
                ApiResult.Success(
                    result ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${T::class.java}"),
                    meta,
                )
            } else {
                ResultMapper.mapErrorResponse(response, apiErrorsParser, interceptors)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating instead of
            // turning into a failure result.
            if (e is CancellationException) throw e
            if (ResultMapper.isNetworkError(e)) {
                ApiResult.Failure.NetworkFailure(e)
            } else {
                ApiResult.Failure.UnknownFailure(e)
            }
        }

    //endregion
}
