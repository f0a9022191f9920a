/*
 * Drives MainActivity through the booking steps on Home (product, time, pickup, destination,
 * options, offers and review), then checks the result on screen and at the backend.
 * bookUpToTheOptions brings each test to the options step and is the only place that sets scenario
 * and activity, so it must come before any UI step. Backend state is read through the app's
 * service and backendRide, and is changed ahead of a step through StandInApp.current, as
 * refuseNextBooking does. Places are chosen by dragging the shadowed map so a point lies under the
 * pin. Waits idle the main looper on each poll so the app's posted work runs.
 */
package app.map

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.StandInApp.Companion.backendRide
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.navigation.NavHostFragment
import app.ride.passenger.PassengerOptionsFragment
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiOption
import com.dormeria.lib.api.v1.models.ApiRideFilterType
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import mapstandin.ShadowGoogleMap
import mapstandin.ShadowMapView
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog

/** Booking a ride on Home after the places: options, offers, review and Book, then the booked ride as the current ride, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class BookingFlowTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use reads ApiServiceProvider.instance again instead of holding one
     * service.
     */
    private val service get() = ApiServiceProvider.instance.service

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * Matches substrings, unlike the waitFor in MapScreenTest, so a text inside a longer label is
     * found.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) {
        // Takes the first match, so several nodes with the same text do not fail the click.
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * The screen on top is the nav host's current fragment; the !! fails the test if there is
     * none.
     */
    private fun currentFragment(): Fragment =
        (activity.supportFragmentManager.findFragmentByTag("navigation-host") as NavHostFragment).currentFragment!!

    private fun mapFragment(): MapFragment = currentFragment() as MapFragment

    /**
     * Null both while the editor is absent and when more than one is attached, since singleOrNull
     * returns null in both cases.
     */
    private fun editor(): PassengerOptionsFragment? = currentFragment().parentFragmentManager.fragments.filterIsInstance<PassengerOptionsFragment>().singleOrNull()

    private fun drag(target: LatLng) {
        // The shadow map moves so that target lies under the pin.
        Shadow.extract<ShadowGoogleMap>(Shadow.extract<ShadowMapView>(mapFragment().binding.mapView).map).drag(target)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** From the start: the city product, later at the preset time, from Main station to [destination]. */
    private fun bookUpToTheOptions(destination: LatLng, destinationName: String) {
        val app = RuntimeEnvironment.getApplication()
        // Sets scenario, and activity just below, for the rest of the test and for stop.
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName) as Intent)
        scenario.onActivity { activity = it }
        waitFor("Confirm product")
        click("Confirm product")
        waitFor("Later")
        click("Later")
        waitFor("Ride series")
        // Accepts the preset later time without changing it.
        click("Confirm")
        waitFor("Pickup")
        // Drags to Main station's point; the step waits for that name before confirming.
        drag(LatLng(52.525, 13.369))
        waitFor("Main station")
        click("Confirm")
        waitFor("Destination")
        drag(destination)
        waitFor(destinationName)
        click("Confirm")
        waitFor("Continue")
    }

    /** A message the app shows in views (its snackbars). */
    private fun shownInViews(text: String): Boolean {
        // Idles first so a message posted on the main looper is already in the view tree.
        shadowOf(Looper.getMainLooper()).idle()
        fun find(view: View): Boolean = view is TextView && view.isShown && view.text.contains(text) ||
            view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        return find(activity.window.decorView)
    }

    @Test fun `a ride booked from Home is at the backend and opens as the current ride, whose passengers change at the quoted price and which back cancels`() {
        // Taken before the app loads its products, so any time the app presets later lies after
        // it.
        val started = Instant.now()
        // Created before the launch, so the review has a card to show.
        val card = runBlocking { (service.createPaymentMethod("tok_4242") as ApiResult.Success).data }
        bookUpToTheOptions(LatLng(52.517, 13.389), "Old town")
        // Options: the wheelchair, and a note for the driver
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        click("Note for the driver")
        compose.onNode(hasSetTextAction()).performTextInput("At the north entrance")
        click("Save")
        waitFor("At the north entrance")
        click("Continue")
        // Offers: the stand-in's one offer
        waitFor("Offers")
        // The offer is chosen by clicking the first node whose text contains "Pickup".
        compose.onAllNodesWithText("Pickup", substring = true).onFirst().performClick()
        waitFor("Book")
        // The review must show the card created above before Book is pressed.
        waitFor("Card •••• 4242")
        click("Book")
        // The ride just booked, in ride status as the current ride: with the edit-passengers button
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Edit passengers")).fetchSemanticsNodes().isNotEmpty() }

        // single() fails unless exactly one active ride came back.
        val ride = runBlocking { (service.getRides(ApiRideFilterType.ACTIVE, 1) as ApiResult.Success).data.single() }
        // The current fragment's navigation argument must be the event that opens this ride.
        assertEquals(OpenRideEvent(ride.id, false), currentFragment().arguments?.let { BundleCompat.getParcelable(it, "x-navigation-destination", Destination::class.java) })
        assertEquals("booked", ride.state)
        assertEquals("Main station", ride.origin.locationName)
        assertEquals("Old town", ride.destination.locationName)
        // Later: the preset time is at least the product's 30 minutes after the products were loaded
        assertTrue(Duration.between(started, ride.origin.time).toMinutes() >= 29)
        assertEquals(listOf(ApiOption("wheelchair", 1)), ride.options)
        assertEquals("At the north entrance", ride.driverNote)
        assertEquals(card.id, ride.paymentMethod?.id)

        // One more adult: the editor's quote is what the backend charges
        compose.onNode(hasContentDescription("Edit passengers")).performClick()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); editor() != null }
        // The editor's submit button adds the adult, and a dialog confirmation follows.
        editor()!!.requireView().findViewById<View>(R.id.submitButton).performClick()
        waitFor("OK")
        click("OK")
        val menu = editor()!!.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // The confirm item is enabled once a quote is in, and its title carries that quote.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); menu.findItem(R.id.confirm).isEnabled }
        assertEquals("Pay approx. €4.00", menu.findItem(R.id.confirm).title)
        menu.performIdentifierAction(R.id.confirm, 0)
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); editor() == null }
        // The backend holds 400 where the title shows €4.00, so the backend's amount counts cents.
        assertEquals(400, backendRide(ride.id).getJSONObject("price").getInt("amount"))

        // Back asks to cancel; a reason cancels the ride at the backend
        @Suppress("DEPRECATION") activity.onBackPressed()
        // Idling delivers the back press; on the current ride this opens a dialog asking whether
        // to cancel, and its positive button is pressed next.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("My plans changed")
        click("My plans changed")
        // Polls the backend itself, because the cancel is checked there and not on screen.
        compose.waitUntil(10_000) { backendRide(ride.id).getString("state") == "cancelled" }
        assertEquals("My plans changed", backendRide(ride.id).getString("cancellationReason"))
    }

    @Test fun `a ride without offers shows the empty offers sheet`() {
        // Main station to itself: too short a ride for the stand-in
        bookUpToTheOptions(LatLng(52.525, 13.369), "Main station")
        click("Continue")
        waitFor("Pickup and drop-off are too close together")
        // Cancel on the empty sheet returns to the options step, where Continue shows again.
        click("Cancel")
        waitFor("Continue")
    }

    @Test fun `each Continue after Cancel on the offers asks for offers again`() {
        bookUpToTheOptions(LatLng(52.525, 13.369), "Main station")
        click("Continue")
        waitFor("Pickup and drop-off are too close together")
        click("Cancel")
        waitFor("Continue")
        // The message can only return if this second Continue asked for offers again.
        click("Continue")
        waitFor("Pickup and drop-off are too close together")
    }

    @Test fun `a prebooking is booked at its time in the product's zone, not the phone's`() {
        val phoneZone = TimeZone.getDefault()
        // With the phone in UTC, its zone differs from the product's Europe/Berlin, so a time
        // computed in the phone's zone would not match.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            runBlocking { service.createPaymentMethod("tok_4242") }
            bookUpToTheOptions(LatLng(52.517, 13.389), "Old town")
            click("Continue")
            waitFor("Offers")
            val pickup = compose.onAllNodesWithText("Pickup", substring = true).onFirst()
            // The pickup's text is read before the click, while the offer is on screen.
            val pickupText = pickup.fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()
            pickup.performClick()
            waitFor("Card •••• 4242")
            click("Book")
            // A lambda, so every call asks the backend again.
            val booked = { runBlocking { (service.getRides(ApiRideFilterType.ACTIVE, 1) as ApiResult.Success).data.singleOrNull { it.state == "booked" } } }
            // Polls until the backend holds a booked ride; the check below accepts 29 to 35
            // minutes ahead, which is the product's 30 plus up to five to reach the next 5-minute
            // step, less a minute of slack.
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); booked() != null }
            // The preset time (Europe/Berlin): the product's 30 minutes ahead, on its 5-minute steps
            assertTrue(Duration.between(Instant.now(), booked()!!.origin.time).toMinutes() in 29..35)
            // The offer's pickup shows that time in the product's zone too
            val berlin = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(booked()!!.origin.time!!.atZone(ZoneId.of("Europe/Berlin")))
            // The pickup text must contain the booked time formatted in Europe/Berlin with the
            // default locale's short time style.
            assertTrue(pickupText, pickupText.contains(berlin))
        } finally {
            // Restored in finally, so later tests keep the phone's zone even when an assertion
            // fails.
            TimeZone.setDefault(phoneZone)
        }
    }

    @Test fun `a refused booking shows its message and stays on the review`() {
        runBlocking { service.createPaymentMethod("tok_4242") }
        bookUpToTheOptions(LatLng(52.517, 13.389), "Old town")
        click("Continue")
        waitFor("Offers")
        compose.onAllNodesWithText("Pickup", substring = true).onFirst().performClick()
        waitFor("Card •••• 4242")
        // Set just before Book, so the earlier steps are unaffected and only this booking is
        // refused.
        StandInApp.current.refuseNextBooking("The vehicle is no longer free")
        click("Book")
        // The app's handler of refusals (422) tells the backend's message
        compose.waitUntil(10_000) { shownInViews("The vehicle is no longer free") }
        // Book is still on screen, so the app stayed on the review.
        compose.onNodeWithText("Book").assertExists()
        val rides = runBlocking { (service.getRides(ApiRideFilterType.ACTIVE, 1) as ApiResult.Success).data }
        // No ride reached the booked state at the backend.
        assertTrue(rides.none { it.state == "booked" })
    }
}
