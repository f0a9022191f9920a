/*
 * Only the reading of one intent is answered, with four fields, and no Authorization or
 * Stripe-Account header is read, whereas Stripe's API answers 401 to a request without a valid
 * key.
 */
package stripeapi

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Stand-in for Stripe's API, a payment service: an HTTP server on 127.0.0.1 that answers the
 * payment intents it holds (`GET /v1/payment_intents/<id>?client_secret=...`). An intent it creates
 * waits for its next action and never succeeds on its own: only a test's own call of [succeed]
 * makes it succeed. Point `com.stripe.android.Stripe.apiBase` at [apiBase].
 */
class StripeApiStandIn : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val secrets = ConcurrentHashMap<String, String>()
    private val statuses = ConcurrentHashMap<String, String>()

    val apiBase: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v1/payment_intents/") { exchange ->
            val id = exchange.requestURI.path.substringAfterLast('/')
            val secret = exchange.requestURI.query.orEmpty().substringAfter("client_secret=", "")
            val (code, body) = if (secrets[id] == secret) {
                200 to JSONObject().put("id", id).put("object", "payment_intent").put("status", statuses[id]).put("payment_method", "pm_$id")
            } else {
                404 to JSONObject().put("error", JSONObject().put("message", "No such payment_intent: $id"))
            }
            val bytes = body.toString().toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** A payment intent as a backend creates one for a payment that needs an action; its client secret. */
    fun createPaymentIntent(): String {
        val id = "pi_" + UUID.randomUUID().toString().replace("-", "")
        val secret = "${id}_secret_${UUID.randomUUID().toString().replace("-", "")}"
        secrets[id] = secret
        statuses[id] = "requires_action"
        return secret
    }

    /** A test's own call: the person completed the action and the payment went through. */
    fun succeed(clientSecret: String) {
        statuses[clientSecret.substringBefore("_secret_")] = "succeeded"
    }

    override fun close() = server.stop(0)
}
