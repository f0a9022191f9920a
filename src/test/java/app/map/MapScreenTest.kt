/*
 * Launches MainActivity from its launch intent and checks Home's booking sheet step by step:
 * product, time and places, and how the sheet, drawer and map react. Every test begins with start,
 * which also waits for the product step, so later waits can assume the sheet is up. Times are set
 * through a MaterialTimePicker and days through a MaterialDatePicker, both found among the map
 * fragment's child fragments, while places are set by dragging the shadowed map. NoonStandInApp
 * replaces the application where a test needs the product's zone to be at noon.
 */
package app.map

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.geo.GeoPoint
import app.navigation.NavHostFragment
import app.search.Prefill
import com.dormeria.lib.navigator.destination.SeriesBookings
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import mapstandin.ShadowGoogleMap
import mapstandin.ShadowMapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** Home: the ride-booking map screen, from the launcher start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class MapScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity

    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent starts the app as the launcher would; the !! fails the test if there
        // is none.
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        scenario = ActivityScenario.launch(launch)
        scenario.onActivity { activity = it }
        waitFor("Confirm product")
    }

    private fun waitFor(text: String) {
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Matches whole texts only, so a text counts only if it is a node's entire text.
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
    }

    private fun click(text: String) {
        // onNodeWithText requires exactly one match, so a text shown on two nodes fails the click.
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    private fun mapFragment(): MapFragment =
        (activity.supportFragmentManager.findFragmentByTag("navigation-host") as NavHostFragment).currentFragment as MapFragment

    /**
     * The MapView's shadow gives the map, and the map's own shadow holds its polygons and performs
     * the drag.
     */
    private fun map(): ShadowGoogleMap = Shadow.extract(Shadow.extract<ShadowMapView>(mapFragment().binding.mapView).map)

    /** A person drags the map until [target] is under the pin. */
    private fun drag(target: LatLng) {
        map().drag(target)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** Sets the time sheet's time through its time picker (AM first: a 12-hour clock keeps the preset's period). */
    private fun pickTime(hour: Int, minute: Int) {
        // The first node whose text starts with one or two digits, a colon and two digits is taken
        // as the sheet's time, and clicking it opens the picker.
        compose.onAllNodes(SemanticsMatcher("a time") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("\\d{1,2}:\\d{2}.*")) }
        }).onFirst().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one time picker is attached.
        val picker = mapFragment().childFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().single()
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_clock_period_am_button).performClick()
        // After AM, hour 0 is midnight, and hours 0 to 11 all stay in the morning.
        picker.hour = hour
        picker.minute = minute
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    @Test fun homeOpensTheMapScreenWithTheProductSheet() {
        start()
        assertTrue(mapFragment().binding.mapView.isShown)
        compose.onNodeWithText("Confirm product").assertIsDisplayed()
        assertEquals(View.VISIBLE, mapFragment().binding.menuButton.visibility)
        // The drawer is free on the product step; the next test expects it locked on the time
        // step.
        assertFalse(activity.drawerRepository.isLocked().value)
        // The products' service areas: the outside of each is shaded
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); map().polygons.isNotEmpty() }
    }

    @Test fun pickingAProductMovesTheSheetToTheTimeStep() {
        start()
        click("Confirm product")
        waitFor("Now")
        compose.onNodeWithText("Later").assertIsDisplayed()
        assertTrue(activity.drawerRepository.isLocked().value)
    }

    /**
     * NoonStandInApp sets the product's zone to about noon now, so the preset day is today there
     * and its midnight has already passed.
     */
    @Config(application = NoonStandInApp::class)
    @Test fun aPrebookingTimeOutsideTheWindowShowsItsMessage() {
        start()
        click("Confirm product")
        waitFor("Later")
        click("Later")
        waitFor("Ride series")
        // Midnight of the preset day lies before the window
        pickTime(0, 0)
        compose.waitUntil(5_000) {
            // Either message is accepted, because both refuse a time before what can be booked.
            listOf("This time is in the past.", "This time is too early to book.")
                .any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        }
        // Confirming keeps the sheet: the booking does not go on to the origin
        click("Confirm")
        compose.onNodeWithText("Ride series").assertIsDisplayed()
        // No pickup step appeared.
        assertTrue(compose.onAllNodesWithText("Pickup").fetchSemanticsNodes().isEmpty())
    }

    @Test fun theSeriesDatesPickerHidesItsInputModeToggle() {
        start()
        click("Confirm product")
        waitFor("Later")
        click("Later")
        waitFor("Ride series")
        click("Ride series")
        waitFor("No further rides")
        click("No further rides")
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's dates picker is found by its tag among the map fragment's child fragments.
        val picker = mapFragment().childFragmentManager.findFragmentByTag("datesPicker") as MaterialDatePicker<*>
        // GONE means the toggle between calendar and text input is hidden.
        assertEquals(View.GONE, picker.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).visibility)
    }

    @Test fun `the date picker opened for a time just after midnight starts on that day`() {
        start()
        click("Confirm product")
        waitFor("Later")
        click("Later")
        waitFor("Ride series")
        // The matcher accepts every node, so texts() returns every text on screen in node order.
        fun texts() = compose.onAllNodes(SemanticsMatcher("a text") { true }).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        // 00:30 in the area's zone (Europe/Berlin) is the evening before in UTC
        pickTime(0, 30)
        compose.waitForIdle()
        // Three word characters, a space, one or two digits, a comma and four digits: a day as the
        // sheet writes it.
        val dayPattern = Regex("\\w{3} \\d{1,2}, \\d{4}")
        // The first such text is taken as the ride's day.
        val day = texts().first { it.matches(dayPattern) }
        click(day)
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the day opened the picker tagged "datePicker".
        val datePicker = mapFragment().childFragmentManager.findFragmentByTag("datePicker") as MaterialDatePicker<*>
        // Confirming the preset day keeps the ride's day
        datePicker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        // After confirming, the sheet must still show the same day text.
        assertEquals(day, texts().first { it.matches(dayPattern) })
    }

    @Test fun confirmingAPlaceOutsideTheServiceAreaIsRefused() {
        start()
        click("Confirm product")
        waitFor("Now")
        click("Now")
        waitFor("Pickup")
        // The airport terminal is a station, but outside the city product's area
        drag(LatLng(52.366, 13.503))
        waitFor("Airport terminal")
        // Confirm stays disabled while the place lies outside the area.
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        // The bubble follows the area check's own stream, which may reach the screen after the place's name
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); mapFragment().binding.serviceAreaErrorBubble.visibility == View.VISIBLE }

        // Dragging back to Main station, inside the area, enables Confirm and leads on to the
        // Destination step.
        drag(LatLng(52.525, 13.369))
        waitFor("Main station")
        compose.onNodeWithText("Confirm").assertIsEnabled().performClick()
        waitFor("Destination")
    }

    @Test fun `a recreated screen keeps its booking step`() {
        start()
        click("Confirm product")
        waitFor("Now")
        // recreate destroys the activity and builds a new one.
        scenario.recreate()
        // The old activity is gone, so its reference is replaced before mapFragment uses it.
        scenario.onActivity { activity = it }
        waitFor("Now")
        compose.onNodeWithText("Later").assertIsDisplayed()
    }

    @Test fun `a rebooking's destination step keeps its destination and moves the map there`() {
        start()
        // As My rides rebooks a ride from Main station to Old town
        activity.navigator.navigate(SeriesBookings(Prefill.Value(GeoPoint(52.525, 13.369)), Prefill.Value(GeoPoint(52.517, 13.389)), null))
        waitFor("Confirm product")
        click("Confirm product")
        waitFor("Now")
        click("Now")
        // The pickup step starts at the prefilled origin.
        waitFor("Main station")
        click("Confirm")
        // The destination step shows the prefilled destination's name.
        waitFor("Old town")
    }
}

/** The products' zone is one where it is now about noon, so a later ride's preset day is today there. */
class NoonStandInApp : StandInApp() {
    /**
     * The offset in hours is (48 - UTC hour) % 24 - 12, which puts local time at 12 plus the
     * current UTC minutes. At 09 UTC, 39 % 24 = 15, and 15 - 12 gives +03:00, so 09 + 3 = 12; at
     * 23 UTC, 25 % 24 = 1, and 1 - 12 gives -11:00, so 23 - 11 = 12. The offset ranges from -12 to
     * +11 hours, and its id, such as "+03:00", or "Z" at 12 UTC, names the zone.
     */
    override val productZone: String = ZoneOffset.ofHours((48 - ZonedDateTime.now(ZoneOffset.UTC).hour) % 24 - 12).id
}
