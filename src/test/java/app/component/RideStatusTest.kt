/*
 * Launches MainActivity the way the launcher does, with StandInApp as the application, and books
 * rides directly through the app's own service. It then checks the ride-status screen in Compose
 * text, in plain views and on the map. StandInApp.current controls the backend: moveOn advances a
 * ride, untimeNextLegStart removes a leg's start time, and close ends it, while backendRide reads
 * a ride as the backend holds it. Rides are opened either through the UI, from the drawer's Rides
 * list, or by handing a destination to the activity's navigator. Map markers are read from the
 * shadows of the current fragment's MapView.
 */
package app.component

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.GravityCompat
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.StandInApp.Companion.backendRide
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.navigation.NavHostFragment
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import mapstandin.ShadowGoogleMap
import mapstandin.ShadowMapView
import com.dormeria.lib.api.v1.models.ApiBookingRequest
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiRideRequest
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import ride.details.RideDetailsViewModel
import ride.details.di.RideDetailsViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/** A booked ride opened in the ride-status screen, as My rides or the booking open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class RideStatusTest {
    /**
     * An empty rule attaches to whatever activity ActivityScenario launches, since each test
     * launches its own.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * The activity is closed before the backend it talks to; every test must have called start
     * first, or scenario is still uninitialized here.
     */
    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The package's launch intent starts the app at the same entry as the launcher; the !!
        // fails the test if there is no such intent.
        scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** A ride from Main station to Old town, booked at the backend now. */
    private fun bookRide(): String = runBlocking {
        // This is the same service instance the app obtains through ApiServiceProvider, not a
        // separate client.
        val service = ApiServiceProvider.instance.service
        val origin = ApiLocation(52.525, 13.369, "Main station", null)
        val destination = ApiLocation(52.517, 13.389, "Old town", null)
        // The cast fails the test unless the backend created the ride; the booking uses payment
        // method "card-1".
        val ride = (service.createRide(ApiRideRequest("city", origin, destination, emptyList())) as ApiResult.Success).data
        service.createBooking(ride.id, ApiBookingRequest("card-1"))
        ride.id
    }

    /**
     * onActivity runs the navigation on the main thread with the live activity.
     */
    private fun open(destination: Destination) = scenario.onActivity { it.navigator.navigate(destination) }

    /**
     * Matches substrings, and fails with a timeout after millis, which is ten seconds unless
     * given.
     */
    private fun waitForText(text: String, millis: Long = 10_000) =
        compose.waitUntil(millis) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun `a booked ride opened from My rides shows the minutes to its pickup and its stops, and follows the ride and the user's location on the map as they move`() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before start, so the app already holds it when the screen
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        val rideId = bookRide()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        // false opens the drawer without animation, so its content is there without waiting for a
        // transition.
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        waitForText("Got it")
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Rides").performClick()
        waitForText("Main station")
        // A substring match on the origin can hit several nodes; onFirst picks one so the click
        // does not fail.
        compose.onAllNodes(hasText("Main station", substring = true)).onFirst().performClick()
        waitForText("Your vehicle arrives in")
        compose.onNodeWithText("min").assertExists()
        compose.onNodeWithText("Main station").assertExists()
        compose.onNodeWithText("Old town").assertExists()
        compose.onNodeWithText("Done").assertExists()
        // The user's marker (flat) follows the phone's location (fixes 10 s apart: the app asks for one every 5 s)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        listOf(LatLng(52.52, 13.4), LatLng(52.51, 13.38)).forEachIndexed { i, here ->
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = here.latitude; longitude = here.longitude; elapsedRealtimeNanos = i * 10_000_000_000L })
            // Idling the main looper on each poll delivers the simulated fix to the app; the
            // marker's position must equal the fix exactly.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); markers().any { it.isFlat && it.position == here } }
        }

        // Advances the ride one step at the backend, after which the screen shows the leg to the
        // drop-off.
        StandInApp.current.moveOn(rideId)
        waitForText("to Old town", 15_000)
        // On board, the vehicle's marker (untagged, not flat) moves to the drop-off's side
        compose.waitUntil(5_000) { markers().any { !it.isFlat && it.tag == null && it.position == LatLng(52.517, 13.389) } }
    }

    /** The markers of the ride status's map. */
    private fun markers(): List<Marker> {
        // The search is depth-first from the current fragment's view and takes the first MapView
        // it meets; the !! calls fail the test if there is no current fragment or no MapView.
        var mapView: MapView? = null
        scenario.onActivity { activity ->
            fun find(view: View): MapView? = view as? MapView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            mapView = find((activity.supportFragmentManager.findFragmentByTag("navigation-host") as NavHostFragment).currentFragment!!.requireView())
        }
        // The MapView's shadow gives the map, and the map's shadow lists the markers the app
        // added.
        return Shadow.extract<ShadowGoogleMap>(Shadow.extract<ShadowMapView>(mapView!!).map).markers
    }

    @Test fun `a leg without a time at its start shows its minutes from its duration`() {
        start()
        // This is set before bookRide, so it concerns the leg of the ride booked in this test.
        StandInApp.current.untimeNextLegStart()
        // The ride is opened directly through the navigator; 1.6 km at 30 km/h is 0.053 h, about
        // 3.2 minutes, which the test expects as "3 min".
        open(OpenRideEvent(bookRide(), false))
        // Main station to Old town: 1.6 km at 30 km/h.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("3 min").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun `a cancel the backend refuses shows its message`() {
        start()
        val rideId = bookRide()
        // Two steps take the ride to completed, as the assertion below checks, so the backend
        // refuses the cancel.
        StandInApp.current.moveOn(rideId)
        StandInApp.current.moveOn(rideId)
        open(Destination.CancelRideRequest(rideId))
        waitForText("My plans changed")
        compose.onNodeWithText("My plans changed").performClick()
        // The backend's refusal (422) is shown by the app's message banner.
        compose.waitUntil(10_000) { shownInViews("The ride is completed") }
        // The refusal left the ride completed at the backend.
        assertEquals("completed", backendRide(rideId).getString("state"))
    }

    /**
     * The banner is a view, not a Compose node, so the decor view is searched for a shown TextView
     * that contains the text; the result leaves onActivity through the local variable.
     */
    private fun shownInViews(text: String): Boolean {
        var shown = false
        scenario.onActivity { activity ->
            fun find(view: View): Boolean = view is TextView && view.isShown && view.text.contains(text) ||
                view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
            shown = find(activity.window.decorView)
        }
        return shown
    }

    @Test fun `the ride details' graph gives a view model with the ride from the backend`() {
        start()
        val rideId = bookRide()
        // The factory is called outside any screen, so it must build its dependencies from rideId
        // alone.
        val viewModel = RideDetailsViewModelFactory(rideId).create(RideDetailsViewModel::class.java)
        // The main looper is idled on each poll so the work the view model posts there runs.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); viewModel.state.value != RideDetailsViewModel.State.Loading }
        // The cast fails the test if loading ended in any state other than Loaded.
        assertEquals(rideId, (viewModel.state.value as RideDetailsViewModel.State.Loaded).ride.id)
    }
}
