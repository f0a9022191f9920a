/*
 * Seeds rides through the app's own API service, launches the main activity and opens Rides from
 * the drawer. The tests then check tabs, paging, failed payments, rebooking, cancelling, series
 * dates and a page error. currentDestination reads the destination stored in the arguments of the
 * nav host's current fragment. sheetOption walks the last dialog's view tree level by level and
 * takes the first TextView with exactly the given text, so option sheets built from views can be
 * tapped beside Compose nodes. stop closes scenario, which each test sets through openRides.
 */
package billing

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.core.os.BundleCompat
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.geo.GeoPoint
import app.navigation.NavHostFragment
import app.rides.RideTime
import app.search.Prefill
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiPaymentMethodCreationRequest
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.api.v1.models.ApiRideResponse
import com.dormeria.lib.api.v1.models.ApiRideSeriesRequest
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.lib.navigator.destination.SeriesBookings
import com.dormeria.ui.screens.main.MainActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My rides, opened from the drawer, against the backend stand-in's rides of Ada. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class BookingsFragmentTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * Every test seeds its rides before calling this; the drawer opens without animation, and its
     * Got it prompt is dismissed before Rides is tapped.
     */
    private fun openRides() {
        val app = RuntimeEnvironment.getApplication()
        scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName) as Intent)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Got it").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Rides").performClick()
    }

    /**
     * Matches text as a substring, so a label such as Stop 01 is found inside a longer row text;
     * the main looper is idled on each poll.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Gives null when the host has no current fragment or that fragment has no arguments; the cast
     * fails if the tagged fragment is missing or is not a NavHostFragment.
     */
    private fun currentDestination(): Destination? {
        var destination: Destination? = null
        scenario.onActivity { activity ->
            val host = activity.supportFragmentManager.findFragmentByTag("navigation-host") as NavHostFragment
            destination = host.currentFragment?.arguments?.let {
                BundleCompat.getParcelable(it, "x-navigation-destination", Destination::class.java)
            }
        }
        return destination
    }

    /** Books a city ride with the app's own calls; [at] is its pickup time. */
    private fun bookRide(name: String, at: Instant = Instant.now().plusSeconds(3600)): ApiRideResponse = runBlocking {
        val service = ApiServiceProvider.instance.service
        // The pickup time rides on the origin location, the destination has none, and the booking
        // names no payment method. The Success cast throws on any other result, and the ride is
        // returned as created, before booking.
        val ride = service.createRide(
            ApiRideRequest("city", ApiLocation(52.52, 13.40, name, at), ApiLocation(52.50, 13.42, "$name end", null), emptyList()),
        ) as ApiResult.Success
        service.createBooking(ride.data.id, ApiBookingRequest(null))
        ride.data
    }

    /** A row of the options sheet shown last. */
    private fun sheetOption(text: String): TextView = generateSequence(listOf(ShadowDialog.getLatestDialog().window!!.decorView)) { views ->
        views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<TextView>().first { it.text == text }

    private fun cancel(ride: ApiRideResponse) = runBlocking {
        ApiServiceProvider.instance.service.cancelRide(ride.id, ApiCancellationRequest("test"))
    }

    /**
     * %02d gives Stop 01 to Stop 11, so the substring search for Stop 01 cannot also match Stop
     * 11, as Stop 1 would.
     */
    @Test fun `the tabs show the booked and the past rides and scrolling loads the next page`() {
        (1..11).forEach { bookRide("Stop %02d".format(it)) }
        cancel(bookRide("Old stop"))
        openRides()
        waitForText("Stop 01")
        // Before scrolling, Stop 11 is absent from the tree; it only appears after the inner list
        // scrolls to index 12.
        assertEquals(0, compose.onAllNodes(hasText("Stop 11", substring = true)).fetchSemanticsNodes().size)
        // The node must scroll and sit inside another scrollable, which picks the list nested in
        // the outer one; onNode needs exactly one match.
        compose.onNode(hasScrollAction() and hasAnyAncestor(hasScrollAction())).performScrollToIndex(12)
        waitForText("Stop 11")
        compose.onNodeWithText("Past").performClick()
        waitForText("Old stop")
    }

    @Test fun `a ride whose payment failed adds its tab, and paying it removes the tab`() {
        val ride = bookRide("Unpaid stop")
        cancel(ride)
        // The ride is cancelled and then marked on the backend as a failed payment, and a card is
        // created so the Pay button has a method to show.
        StandInApp.current.failPayment(ride.id)
        runBlocking { ApiServiceProvider.instance.service.createPaymentMethod("tok_4242") }
        openRides()
        waitForText("Failed payments")
        compose.onNodeWithText("Failed payments").performClick()
        waitForText("Pay ")
        waitForText("Card •••• 4242")
        // The Pay text can appear before the button is usable, so the wait is for an enabled node
        // before the clickable one is tapped.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(hasText("Pay ", substring = true) and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(hasText("Pay ", substring = true) and hasClickAction()).performClick()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            StandInApp.current.requests.contains("POST /user/failed_payments")
        }
        // The tab disappears once no failed payment remains.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText("Failed payments").fetchSemanticsNodes().isEmpty()
        }
        assertEquals(true, StandInApp.current.requests.contains("POST /user/failed_payments"))
    }

    @Test fun `a past ride opens, and rebooking it for tomorrow opens the booking flow with its places`() {
        val at = Instant.now().minusSeconds(7200)
        val ride = bookRide("Past stop", at)
        cancel(ride)
        openRides()
        compose.onNodeWithText("Past").performClick()
        waitForText("Past stop")
        compose.onNode(hasText("Past stop", substring = true) and hasClickAction()).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the row itself opens that ride's screen.
        assertEquals(OpenRideEvent(ride.id, true), currentDestination())
        scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText("Past").performClick()
        waitForText("Past stop")
        // A clickable inside the row, not the row itself, opens the options sheet.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Past stop", substring = true))).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheetOption("Book again tomorrow").performClick()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            currentDestination() is SeriesBookings
        }
        val zone = ZoneId.of("Europe/Berlin")
        // Combines tomorrow's date with the pickup's Berlin time of day. For example, a pickup two
        // hours ago at 14:30 Berlin time expects tomorrow at 14:30 Berlin time, as an Instant.
        val expected = ZonedDateTime.of(LocalDate.now().plusDays(1), at.atZone(zone).toLocalTime(), zone).toInstant()
        assertEquals(
            SeriesBookings(
                Prefill.Value(GeoPoint(52.52, 13.40)),
                Prefill.Value(GeoPoint(52.50, 13.42)),
                Prefill.Value(RideTime.Fixed(expected, RideTime.Mode.DEPARTURE)),
            ),
            currentDestination(),
        )
    }

    @Test fun `a booked ride is cancelled from its options with a reason, back in My rides`() {
        val ride = bookRide("Later stop")
        openRides()
        waitForText("Later stop")
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Later stop", substring = true))).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheetOption("Cancel ride").performClick()
        waitForText("The pickup is too late")
        compose.onNodeWithText("The pickup is too late").performClick()
        // Reaching Rides again marks the flow as done; the backend's own record must then show the
        // cancelled state and the chosen reason.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); currentDestination() == Destination.Rides }
        val cancelled = StandInApp.backendRide(ride.id)
        assertEquals("cancelled" to "The pickup is too late", cancelled.getString("state") to cancelled.getString("cancellationReason"))
    }

    @Test fun `a series with no further dates shows from its first ride to its first ride`() {
        val at = Instant.now().plusSeconds(3600)
        val ride = bookRide("Series stop", at)
        // An empty date list gives a series without further dates.
        runBlocking { ApiServiceProvider.instance.service.createRideSeries(ride.id, ApiRideSeriesRequest(emptyList())) }
        openRides()
        // The range is printed as day.month in Berlin time, so a pickup on 3 March gives 03.03 –
        // 03.03, with the same day at both ends.
        val day = DateTimeFormatter.ofPattern("dd.MM").format(at.atZone(ZoneId.of("Europe/Berlin")))
        waitForText("$day – $day, ")
    }

    @Test fun `an error loading a page shows its snackbar`() {
        // The next page of past rides is refused with this message, which the snackbar must show
        // without any tab being tapped.
        StandInApp.current.refuseNextRidesPage("past", "Past rides are resting")
        openRides()
        waitForText("Past rides are resting")
    }
}
