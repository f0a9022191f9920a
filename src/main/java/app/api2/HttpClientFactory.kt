/*
 * Builds the OkHttpClient: caller interceptors, 20-second read, connect and write timeouts, an
 * optional disk cache, and a last interceptor that stamps fixed client headers onto every request.
 */
package app.api2

import android.content.Context
import app.api.ClientHeader
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

// Okhttp Client Builder
class HttpClientFactory(private val useCache: Boolean = true) {

    fun createOkHttpClient(
        clientHeader: ClientHeader,
        locale: Locale,
        interceptors: Set<@JvmSuppressWildcards Interceptor>,
        context: Context,
    ): OkHttpClient {
        // Values are read once here, so every request from this client carries the same header
        // set, including the same X-Debug-Identifier, for the client's whole life.
        val headers = mutableMapOf<String, String>()
        headers["Accept"] = "application/json"
        headers["Accept-Language"] = locale.toLanguageTag()
        headers["X-Api-Version"] = clientHeader.apiVersion
        headers["X-Client-Identifier"] = clientHeader.clientIdentifier
        headers["X-Client-Version"] = clientHeader.clientVersion
        headers["X-Client-Secret"] = clientHeader.clientSecret
        headers["X-Debug-Identifier"] = clientHeader.debugIdentifier

        // Application interceptors run in the order added, so the caller's interceptors see each
        // request before HeadersInterceptor adds its headers.
        return OkHttpClient.Builder()
            .apply { interceptors.forEach(::addInterceptor) }
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .also {
                // The cache exists only when useCache is true, and OkHttp stores a response in it
                // only when that response's cache headers permit.
                if (useCache) {
                    val cacheDirectory = context.cacheDir
                    it.cache(Cache(cacheDirectory, 10 * 1024 * 1024)) // 10MB cache
                }
            }
            .addInterceptor(HeadersInterceptor(headers))
            .build()
    }

    class HeadersInterceptor(private val headers: Map<String, String>) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            // addHeader appends rather than replaces, so a header the request already has is kept
            // alongside this one.
            headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }
            return chain.proceed(requestBuilder.build())
        }
    }
}
