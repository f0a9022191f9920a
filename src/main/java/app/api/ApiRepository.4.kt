package app.api

import com.dormeria.lib.api.v1.models.ApiBody
import com.dormeria.lib.api.v1.models.ApiPurchasedCreditPackageResponse
import com.dormeria.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import com.dormeria.lib.api.v1.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.v1.models.ApiRedeemReferralCodeRequest
import com.dormeria.lib.api.v1.models.ApiRedeemedPromoCodeResponse
import com.dormeria.lib.api.v1.models.ApiTicketingProductResponse
import app.api2.ErrorMapper
import logging.LogLevel
import logging.Logger
import okhttp3.ResponseBody
import session.SessionStore
import ticketing.TicketingProductQuery
import java.util.concurrent.CancellationException

/**
 * Wraps each ApiService call into an ApiResult. The only exception that leaves these methods is
 * cancellation; every other outcome, including conversion errors, becomes a Success or a Failure.
 */
class ApiRepository(
    private val api: ApiService,
    private val errorHandler: ErrorMapper,
    private val sessionStore: SessionStore,
    private val errorCodes: Set<String>,
) : RemoteRepository {

    override suspend fun redeemPromoCode(request: ApiRedeemPromoCodeRequest): ApiResult<ApiRedeemedPromoCodeResponse> {
        return try {
            val response = api.redeemPromoCode(authHeaderOf(this), ApiBody(body = request))

            // isSuccessful means an HTTP code from 200 to 299. Any other status returns no
            // exception and is mapped by failure() using errorCodes.
            if (response.isSuccessful) {
                // The check keeps the URL string from being built when debug logging is off.
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                // The body may arrive bare, wrapped in an ApiBody or as a raw ResponseBody
                val body: Any? = response.body()
                // Meta is only available when the reply was wrapped in ApiBody. A bare body gives
                // a Success with null meta.
                val meta = (body as? ApiBody<*>)?.meta
                // The throw below sits inside the try, so an unconvertible body ends up in the
                // catch and is returned as a failure result instead of escaping to the caller.
                val data = when (body) {
                    null -> null
                    is ApiRedeemedPromoCodeResponse -> body
                    is ApiBody<*> -> {
                        if (body.body is ApiRedeemedPromoCodeResponse) body.body as ApiRedeemedPromoCodeResponse
                        else if (ApiRedeemedPromoCodeResponse::class.java == String::class.java) body.body.toString() as ApiRedeemedPromoCodeResponse
                        else null
                    }
                    is ResponseBody -> {
                        if (ApiRedeemedPromoCodeResponse::class.java == String::class.java) body.string() as ApiRedeemedPromoCodeResponse
                        else if (ApiRedeemedPromoCodeResponse::class.java == ByteArray::class.java) body.bytes() as ApiRedeemedPromoCodeResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiRedeemedPromoCodeResponse::class.java}")

                return ApiResult.Success(data, meta)
            } else {
                return failure(response, errorHandler, errorCodes)
            }
        }
        catch (e: Exception) {
            // Cancellation is rethrown rather than wrapped so the calling coroutine actually
            // stops. Kotlin's coroutine CancellationException is this same class, so coroutine
            // cancellation is caught here.
            if (e is CancellationException) throw e
            // Any remaining exception is split by isNetworkError, so callers can tell connectivity
            // problems apart from everything else.
            if (e.isNetworkError) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun redeemReferralCode(code: String): ApiResult<Unit> {
        return try {
            val response = api.redeemReferralCode(authHeaderOf(this), ApiBody(body = ApiRedeemReferralCodeRequest(code = code)))

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    // Unlike the other calls, an empty success body counts as success here and
                    // yields Unit, so a body-less 2xx reply is not treated as an error.
                    null -> Unit
                    is Unit -> body
                    is ApiBody<*> -> {
                        if (body.body is Unit) body.body as Unit
                        else if (Unit::class.java == String::class.java) body.body.toString() as Unit
                        else null
                    }
                    is ResponseBody -> {
                        if (Unit::class.java == String::class.java) body.string() as Unit
                        else if (Unit::class.java == ByteArray::class.java) body.bytes() as Unit
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${Unit::class.java}")

                return ApiResult.Success(data, meta)
            } else {
                return failure(response, errorHandler, errorCodes)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest): ApiResult<ApiPurchasedCreditPackageResponse> {
        return try {
            val response = api.purchaseCreditPackage(authHeaderOf(this), ApiBody(body = request))

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    null -> null
                    is ApiPurchasedCreditPackageResponse -> body
                    is ApiBody<*> -> {
                        if (body.body is ApiPurchasedCreditPackageResponse) body.body as ApiPurchasedCreditPackageResponse
                        else if (ApiPurchasedCreditPackageResponse::class.java == String::class.java) body.body.toString() as ApiPurchasedCreditPackageResponse
                        else null
                    }
                    is ResponseBody -> {
                        if (ApiPurchasedCreditPackageResponse::class.java == String::class.java) body.string() as ApiPurchasedCreditPackageResponse
                        else if (ApiPurchasedCreditPackageResponse::class.java == ByteArray::class.java) body.bytes() as ApiPurchasedCreditPackageResponse
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${ApiPurchasedCreditPackageResponse::class.java}")

                return ApiResult.Success(data, meta)
            } else {
                return failure(response, errorHandler, errorCodes)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

    override suspend fun fetchTicketingProducts(
        query: TicketingProductQuery,
        sortBy: String?,
        page: Map<String, String>?,
        workerId: Int
    ): ApiResult<List<ApiTicketingProductResponse>> {
        return try {
            // The query is sent as its raw value, and sortBy and page may be null.
            val response = api.fetchTicketingProducts(authHeaderOf(this), query.value, sortBy, page, workerId)

            if (response.isSuccessful) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.log(Logger, "Successful: ${response.raw().request.url}")
                }

                val body: Any? = response.body()
                val meta = (body as? ApiBody<*>)?.meta
                val data = when (body) {
                    null -> null
                    is List<*> -> body
                    is ApiBody<*> -> {
                        // A list can arrive inside an ApiBody, and meta is kept from that wrapper.
                        if (body.body is List<*>) body.body as List<*>
                        else if (List::class.java == String::class.java) body.body.toString() as List<*>
                        else null
                    }
                    is ResponseBody -> {
                        if (List::class.java == String::class.java) body.string() as List<*>
                        else if (List::class.java == ByteArray::class.java) body.bytes() as List<*>
                        else null
                    }
                    else -> null
                } ?: throw IllegalArgumentException("Failed to convert body '$body' to type ${List::class.java}")

                // Only the list itself was type-checked. This cast does not check the element
                // types, so an element of the wrong type only fails where it is read.
                return ApiResult.Success(data as List<ApiTicketingProductResponse>, meta)
            } else {
                return failure(response, errorHandler, errorCodes)
            }
        }
        catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e.isNetworkError) ApiResult.Failure.NetworkFailure(e) else ApiResult.Failure.UnknownFailure(e)
        }
    }

}
