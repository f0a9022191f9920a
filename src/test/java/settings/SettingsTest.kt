/*
 * Reaches the drawer's Settings screen from a launcher start and checks two of its controls.
 * openSettings launches MainActivity, waits for the user's name, opens the drawer, dismisses the
 * coachmark and taps Settings. It then returns the SettingsFragment as the newest child of the
 * single host fragment and keeps the scenario in a field that stop() closes. One test flips the
 * consent switch and waits for the tracker to turn active; the other edits the e-mail in a dialog
 * and waits for the backend round trip to show the new address. waitFor polls with the main looper
 * idled, because answers resume there.
 */
package settings

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.tracking.TrackingConfigurationHolder
import app.tracking.state.ActiveTrackingState
import com.dormeria.R
import com.dormeria.ui.screens.main.MainActivity
import com.google.android.material.textfield.TextInputEditText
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
import org.robolectric.shadows.ShadowDialog

/** The drawer's Settings: the analytics consent switch and the e-mail's edit dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class SettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Set by openSettings(); every test must call it before stop() runs.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * Follows the same drawer path a user takes, including dismissing the coachmark.
     */
    private fun openSettings(): SettingsFragment {
        val app = RuntimeEnvironment.getApplication()
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Got it").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Settings").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        lateinit var fragment: SettingsFragment
        // The cast fails the test if the newest child fragment is not Settings.
        scenario.onActivity { fragment = it.supportFragmentManager.fragments.single().childFragmentManager.fragments.last() as SettingsFragment }
        return fragment
    }

    /**
     * Checks up to 100 times, sleeping 50 ms and idling the main looper while the condition is
     * false, which is about five seconds; the final assertion fails the test if it never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            if (!condition()) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertTrue(condition())
    }

    @Test fun `the consent switch turns tracking on`() {
        val fragment = openSettings()
        // The tracker is read from the global holder, so the test sees the instance the switch
        // affects.
        val tracker = TrackingConfigurationHolder.instance.getTracker()
        // Tracking starts inactive, so the later state change must come from the switch.
        assertFalse(tracker.state.get() is ActiveTrackingState)
        // The tracker's preference listener must outlive a garbage collection.
        repeat(3) { System.gc() }
        // A click toggles the compound button, firing its change listener.
        fragment.requireView().findViewById<android.widget.CompoundButton>(R.id.firstSwitch).performClick()
        // The tracker reacts asynchronously, so its state is polled.
        waitFor { tracker.state.get() is ActiveTrackingState }
    }

    @Test fun `the e-mail dialog saves the new address at the backend`() {
        val fragment = openSettings()
        // Tapping the first section opens the e-mail edit dialog.
        fragment.requireView().findViewById<android.view.View>(R.id.firstSection).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The input layout is disabled at first, so text is typed only once it is enabled.
        waitFor { dialog.findViewById<android.view.View>(R.id.dialogInputLayout)!!.isEnabled }
        dialog.findViewById<TextInputEditText>(R.id.dialogInput)!!.setText("ada@example.org")
        // Runs the text-change work before the save is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        // The layout's own positive button, found by its ID.
        dialog.findViewById<Button>(R.id.positiveButton)!!.performClick()
        // The dialog closes only after the save completes.
        waitFor { !dialog.isShowing }
        // The section's subtitle shows the address just saved.
        waitFor { fragment.requireView().findViewById<android.widget.TextView>(R.id.sectionSubtitle).text == "ada@example.org" }
        assertEquals(1, StandInApp.current.requests.count { it == "PATCH /user" } - 1)
    }
}
