/*
 * Opens Support from the drawer of a launcher-started MainActivity and checks the contact list and
 * the hotline's action. After dismissing the coachmark and tapping Support, the test polls until
 * the RecyclerView has children, reads each row's label in order, and clicks the Hotline row. It
 * then checks the next started activity's intent for a dial action and a tel: URI.
 * StandInApp.current is closed after the test, and the scenario is closed at its end.
 */
package ui.contact

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import com.dormeria.R
import com.dormeria.ui.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's Support: the contact items and what a tap on the hotline does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class ContactFragmentTest {
    /**
     * Attaches to the activity launched by ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After fun stop() = StandInApp.current.close()

    @Test fun `support lists the contact items with the provider's links, and the hotline opens the dialer`() {
        val app = RuntimeEnvironment.getApplication()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Waits for the user's name, showing the start finished loading.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Got it").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Support").performClick()
        // Re-read on every pass, because the Support screen's list is created only after
        // navigation.
        var found: RecyclerView? = null
        // Runs all 100 passes, idling each time and sleeping 50 ms only while the list is missing
        // or empty, so it waits about five seconds at most.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { found = it.findViewById(R.id.help_menu) }
            if ((found?.childCount ?: 0) == 0) Thread.sleep(50)
        }
        // Fails the test if the list never appeared.
        val list = found!!
        // Reads the bound rows in child order, which matches the on-screen order.
        val texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.menuTextView).text.toString() }
        assertEquals(
            listOf("Questions and answers", "E-mail", "Hotline", "SMS", "Website", "Riding an autonomous vehicle", "Fares and zones"),
            texts,
        )
        // Clicks the row whose label index matches the Hotline entry.
        list.getChildAt(texts.indexOf("Hotline")).performClick()
        scenario.onActivity {
            // Robolectric records started activities instead of launching them, so the intent can
            // be inspected.
            val started = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, started.action)
            // The tel: URI carries the hotline number from the provider's links.
            assertEquals("tel:+49 30 1234567", started.data.toString())
        }
        // Closes the scenario here; stop() only closes StandInApp.current.
        scenario.close()
    }
}
