/*
 * Drives the ticket shop and My tickets through MainActivity with StandInApp. It uses
 * ApiServiceProvider's service directly to prepare data (a card, earlier purchases) and to verify
 * results (vouchers, payment methods). launch starts from the launcher intent and waits for the
 * user's name; openProducts adds a card first, then reaches Products through the drawer past the
 * coachmark. The custom waitFor idles the main looper while polling, because backend answers
 * resume there. The scenario field is set by launch and closed after each test, so every test must
 * call launch or openProducts.
 */
package usertickets

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.time.TimeComponents
import app.time.TimeFormatter.TimeFormat
import com.dormeria.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.ui.screens.main.MainActivity
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import targets.NavigationTargets
import ticketing.ProductValue
import ticketing.withTime

/** The ticket shop and My tickets, reached from the drawer's Products, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class TicketShopTest {
    /**
     * Attaches to the activity launched by ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Set by launch(); stop() closes it after every test.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The cast fails the test if the package has no launcher intent.
        scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName) as Intent)
        waitFor("Ada")
    }

    /** From the launcher start, Ada having a card: the drawer, past the ticket shop's coachmark, to Products. */
    private fun openProducts() {
        // The card is created before the activity starts, so the shop finds it when it loads the
        // payment methods.
        runBlocking { ApiServiceProvider.instance.service.createPaymentMethod("tok_4242") }
        launch()
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        // Clicking Got it dismisses the coachmark so Products can be clicked.
        waitFor("Got it").performClick()
        compose.onNodeWithText("Products").performClick()
        waitFor("My tickets")
    }

    /** Waits for the backend's answers, which resume on the main looper. */
    private fun waitFor(text: String): SemanticsNodeInteraction {
        // Idling inside the condition lets queued callbacks run between polls; the timeout is 10
        // 000 ms.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onNodeWithText(text)
    }

    /**
     * The cast fails the test on any result other than success; data is the voucher list.
     */
    private fun vouchers() = runBlocking { ApiServiceProvider.instance.service.getTicketingVouchers() as ApiResult.Success }.data

    private fun paymentMethods() = runBlocking { ApiServiceProvider.instance.service.fetchPaymentMethods() as ApiResult.Success }.data

    /**
     * Compares vertical positions in root coordinates to check list order.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test fun `Continue waits for the required zones, then buying a listed product lands it at the backend and in My tickets`() {
        openProducts()
        compose.onNodeWithContentDescription("Buy a ticket").performClick()
        // Continue pressed with no zone selected leaves the zone step showing, and no products
        // appear.
        waitFor("Continue").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Zone AB").assertIsDisplayed()
        compose.onNodeWithText("Single ride").assertDoesNotExist()

        // Selecting a zone lets Continue move on to the product list.
        compose.onNodeWithText("Zone AB").performClick()
        compose.onNodeWithText("Continue").performClick()
        waitFor("Single ride").assertIsDisplayed()
        compose.onNodeWithText("Day ticket").assertIsDisplayed()
        // The price shows as €4.50, the same value stored as amount 450 on the bought voucher.
        compose.onNodeWithText("€4.50").assertIsDisplayed()

        compose.onNodeWithText("Single ride").performClick()
        // The card added in openProducts is offered for payment.
        waitFor("Card •••• 4242")
        compose.onNodeWithText("Buy now").performClick()
        // Active appears once the purchase completes and My tickets shows the voucher.
        waitFor("Active")
        // single() fails unless exactly one voucher exists.
        val bought = vouchers().single()
        assertEquals("single", bought.productId)
        assertEquals(450, bought.price.amount)
        assertEquals("Zone AB", bought.validityInfo)
        // The voucher was paid with the one stored payment method.
        assertEquals(paymentMethods().single().id, bought.paymentMethodId)
        compose.onNodeWithText("Single ride").assertIsDisplayed()
    }

    @Test fun `a purchase the backend refuses shows its message and stays in the shop, and back goes a step at a time`() {
        openProducts()
        compose.onNodeWithContentDescription("Buy a ticket").performClick()
        waitFor("Zone A").performClick()
        compose.onNodeWithText("Continue").performClick()
        // This product is refused by the backend for this user.
        waitFor("Senior month").performClick()
        waitFor("Card •••• 4242")
        compose.onNodeWithText("Buy now").performClick()

        // The backend's refusal text is shown as it stands.
        waitFor("The Senior month is only for travellers aged 65 or over.").assertIsDisplayed()
        // Buy now still shows, so the shop stays on the purchase step.
        compose.onNodeWithText("Buy now").assertIsDisplayed()
        // A refusal leaves no voucher behind.
        assertTrue(vouchers().isEmpty())

        // The first back returns to a step showing Continue; the second leaves the shop for My
        // tickets.
        scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
        waitFor("Continue")
        scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
        waitFor("My tickets")
        compose.onNodeWithText("Continue").assertDoesNotExist()
    }

    @Test fun `My tickets lists active vouchers above expired ones`() {
        val service = ApiServiceProvider.instance.service
        runBlocking {
            // A valid_from seven days back makes the single ride expired, while the day ticket
            // with no start time stays active.
            val lastWeek = Instant.now().minus(Duration.ofDays(7))
            service.purchaseTicketingProduct("single", ApiPurchaseTicketingProductRequest(null, null, mapOf("zone" to "A", "valid_from" to lastWeek), emptyMap()))
            service.purchaseTicketingProduct("day", ApiPurchaseTicketingProductRequest(null, null, mapOf("zone" to "A"), emptyMap()))
        }
        openProducts()
        waitFor("Day ticket")
        // Tops in the expected order: the Active heading, the day ticket, the Expired heading, the
        // single ride; equal to their sorted order only if each lies below the one before.
        val order = listOf("Active", "Day ticket", "Expired", "Single ride").map(::top)
        assertEquals(order.sorted(), order)
    }

    @Test fun `choosing a time for a date-time option whose date is set shows the chosen time`() {
        launch()
        val time = TimeComponents.instance
        // A date-time option whose instant is already set, in UTC.
        val option = ProductValue.DateTimeValue("valid_at", "Valid at", null, false, ProductValue.FieldType.PURCHASE,
            Instant.parse("2030-05-01T09:15:00Z"), null, "01.05", null, Instant.now(), ZoneOffset.UTC)
        // Hour 14 and minute 5 replace the 09:15 time on the same day; the cast fails the test if
        // another value type comes back.
        val chosen = option.withTime(time.timeProvider, time.timeFormatter, "valid_at", 14, 5) as ProductValue.DateTimeValue
        // The expected text comes from the same formatter for 14:05 UTC, so the test does not
        // depend on the time format.
        assertEquals(time.timeFormatter.format(Instant.parse("2030-05-01T14:05:00Z"), ZoneOffset.UTC, TimeFormat.TIME).toString(), chosen.timeText)
    }

    @Test fun `a ride's single ticket opens My tickets with that ticket's details`() {
        val voucher = runBlocking {
            // A day ticket bought for zone ABC with "ride-1" as the request's second argument.
            ApiServiceProvider.instance.service.purchaseTicketingProduct("day", ApiPurchaseTicketingProductRequest(null, "ride-1", mapOf("zone" to "ABC"), emptyMap()))
        }
        launch()
        // Navigates straight to the ticket by voucher id; the cast fails the test if the purchase
        // did not succeed.
        scenario.onActivity { it.navigator.navigate(Destination.NavigateRequest(NavigationTargets.TicketTarget((voucher as ApiResult.Success).data.id))) }
        // The ticket's zone shows, so My tickets opened on that voucher's details.
        waitFor("Zone ABC").assertIsDisplayed()
    }
}
