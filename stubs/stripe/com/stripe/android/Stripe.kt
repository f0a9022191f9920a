/*
 * Only the check and the reading of a returning payment are offered here, while the Stripe SDK's
 * client also confirms payments and creates payment methods.
 */
package com.stripe.android

import android.content.Context
import android.content.Intent
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Replacement for the client of Stripe's Android SDK, which no registry here serves: only what the
 * app calls. After a payment's next action (such as 3-D Secure) returns to the app with the
 * intent's client secret, it reads the payment intent from Stripe's API, with the publishable key
 * and, where the provider has one, its connected account.
 */
class Stripe(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val publishableKey: String,
    private val stripeAccountId: String? = null,
) {
    private val client = OkHttpClient()

    /** Whether an activity result is a payment's next action returning, with its client secret. */
    fun isPaymentResult(requestCode: Int, data: Intent?): Boolean =
        requestCode == PAYMENT_REQUEST_CODE && data?.getStringExtra(EXTRA_CLIENT_SECRET) != null

    /** The payment intent as Stripe holds it now; throws IOException when Stripe cannot be asked. */
    suspend fun getPaymentIntentResult(requestCode: Int, data: Intent): PaymentIntentResult = withContext(Dispatchers.IO) {
        val clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET)!!
        val request = Request.Builder()
            .url("${apiBase}v1/payment_intents/${clientSecret.substringBefore("_secret_")}?client_secret=$clientSecret")
            .header("Authorization", "Bearer $publishableKey")
            .apply { if (stripeAccountId != null) header("Stripe-Account", stripeAccountId) }
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Stripe answered ${response.code}")
            val json = JSONObject(response.body!!.string())
            PaymentIntentResult(
                PaymentIntent(
                    json.getString("id"),
                    StripeIntent.Status.fromCode(json.optString("status")),
                    json.optString("payment_method").ifEmpty { null },
                ),
            )
        }
    }

    companion object {
        /** The request code under which a payment's next action returns. */
        const val PAYMENT_REQUEST_CODE: Int = 50000

        /** The result's extra holding the payment intent's client secret. */
        const val EXTRA_CLIENT_SECRET: String = "com.stripe.android.client_secret"

        /** Stripe's API; a test points it at a stand-in. */
        @Volatile
        var apiBase: String = "https://api.stripe.com/"
    }
}
