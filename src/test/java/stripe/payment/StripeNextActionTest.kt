/*
 * Checks the handler from PaymentComponent that interprets the intent returned by a Stripe next
 * action. StripeApiStandIn is created per test instance, and its apiBase is written into Stripe's
 * global apiBase so the handler's Stripe calls reach it. A payment intent is created, the same
 * returned intent is evaluated before and after it is marked succeeded, and then with another
 * request code. The handler's result comes from the intent's state rather than from the returned
 * Intent alone.
 */
package stripe.payment

import android.content.Intent
import app.StandInApp
import com.stripe.android.Stripe
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.PaymentComponent
import stripeapi.StripeApiStandIn

/** A Stripe next action returning to the app, handled by the root graph's handler against Stripe's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class StripeNextActionTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh server and resets the
     * global apiBase before the handler is used.
     */
    private val stripeApi = StripeApiStandIn().also { Stripe.apiBase = it.apiBase }

    /**
     * Closes both servers after each test.
     */
    @After fun stop() {
        stripeApi.close()
        StandInApp.current.close()
    }

    @Test fun `the result is a success only once Stripe holds the intent as succeeded`() {
        val handler = PaymentComponent.instance.stripeResultHandler()
        val clientSecret = stripeApi.createPaymentIntent()
        // The returned intent carries only the client secret, so the outcome must come from
        // querying Stripe.
        val returned = Intent().putExtra(Stripe.EXTRA_CLIENT_SECRET, clientSecret)

        // Before the intent succeeds the same result is Failed.
        assertEquals(StripeResultHandler.Outcome.Failed, runBlocking { handler.handleActionResult(Stripe.PAYMENT_REQUEST_CODE, returned) })
        stripeApi.succeed(clientSecret)
        // After succeed the identical Intent yields Success.
        assertEquals(StripeResultHandler.Outcome.Success, runBlocking { handler.handleActionResult(Stripe.PAYMENT_REQUEST_CODE, returned) })
        // With request code 1 the now succeeded intent still gives Failed.
        assertEquals(StripeResultHandler.Outcome.Failed, runBlocking { handler.handleActionResult(1, returned) })
    }
}
