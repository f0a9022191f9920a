/*
 * Launches MainActivity from the app's own launcher intent under Robolectric with StandInApp as
 * the application, then drives the drawer, the back key, the device-time check, the terms prompt
 * and the drawer's logout. start() stores the ActivityScenario in a field that openDrawer and
 * stop() both use, so every test must call start() first. If a test skips it, stop() hits an
 * uninitialized lateinit property. After each test the scenario is closed before
 * StandInApp.current, and assertions read the activity's drawerRepository, the fragment manager,
 * Robolectric's latest dialog, and the session token.
 */
package com.dormeria.ui.screens.main

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.core.CoreComponent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.App
import app.StandInApp
import app.time.TimeComponents
import appgraph.AppGraph
import java.time.ZoneOffset
import java.time.ZonedDateTime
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

/** The app started from its launcher intent, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class MainActivityTest {
    /**
     * The empty compose rule launches nothing; it finds the Compose content of whatever activity
     * ActivityScenario has started, which is why start() must run before any compose query.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Set only by start(); stop() closes it after every test.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Resolves the launcher activity through the package manager, so the manifest's launcher entry
     * is exercised; the !! fails the test if the package has none. onActivity runs its block
     * synchronously on the main thread, so the activity is assigned before it is returned.
     */
    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        scenario = ActivityScenario.launch(launch)
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        return activity
    }

    private fun openDrawer(activity: MainActivity) {
        // Passing false opens the drawer without animation, so it is fully open at once; the
        // assertion then checks that the drawer repository mirrors the layout's state after
        // Compose settles.
        scenario.onActivity { activity.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        compose.waitForIdle()
        assertTrue(activity.drawerRepository.isOpen().value)
    }

    /**
     * Closing the scenario first tears the activity down before StandInApp.current is closed.
     */
    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    @Test fun `the launcher starts the main screen, whose drawer shows the user and the menu`() {
        val activity = start()
        // RESUMED shows the launch ran the whole start-up lifecycle rather than finishing early.
        assertEquals(Lifecycle.State.RESUMED, scenario.state)
        assertTrue(App.instance() is StandInApp)
        openDrawer(activity)
        // The user's name arrives asynchronously, so this polls the semantics tree for up to 5 000
        // ms instead of asserting at once.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Lovelace").assertIsDisplayed()
        // assertExists only requires each entry in the semantics tree, so an entry scrolled below
        // the 800dp height still passes.
        listOf("Profile", "Payments", "Products", "Rides", "Log out").forEach { compose.onNodeWithText(it).assertExists() }
    }

    @Test fun `back closes an open drawer before anything else`() {
        val activity = start()
        openDrawer(activity)
        // The deprecated call routes through the activity's back handling just as a hardware back
        // key would.
        scenario.onActivity { @Suppress("DEPRECATION") it.onBackPressed() }
        // Runs the work queued by the back press on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // The drawer layout animates the close; the drawer's state is already closed.
        assertFalse(activity.drawerRepository.isOpen().value)
        // Not finishing shows the back press was consumed by the drawer and did not close the
        // activity.
        assertFalse(activity.isFinishing)
    }

    @Test fun `a device clock five minutes off shows the wrong-time dialog`() {
        start()
        // The offset provider gets a time five minutes ahead of the current UTC time, giving a
        // five-minute offset, which the activity answers with a dialog once the main looper runs.
        TimeComponents.instance.timeOffsetProvider.updateOffset(ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(5))
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog returns the most recently created dialog; if none was created it is null
        // and the next line throws.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // alertTitle is the AppCompat AlertDialog's title view, so this checks the dialog's
        // heading text.
        assertTrue(dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle).text == "Wrong device time")
    }

    @Test fun `terms not accepted show the terms`() {
        val activity = start()
        // Fires the root graph's terms signal directly instead of waiting for the backend to
        // report unaccepted terms.
        AppGraph.instance().termsSignal().signal()
        shadowOf(Looper.getMainLooper()).idle()
        // The null-safe comparison turns a missing fragment into a failed assertion instead of a
        // null-pointer exception.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("terms-of-service")?.isAdded == true)
    }

    @Test fun `logging out from the drawer ends the session at the backend`() {
        val activity = start()
        // The coachmark shows on an opening after the user and the configuration have loaded.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        openDrawer(activity)
        // The coachmark is dismissed before the Log out item is clicked.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Got it").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Log out").performClick()
        // Idling lets the click's confirmation dialog be created so it can be read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The logout's calls answer on the client's threads and resume on the main looper.
        repeat(100) {
            // Polls up to 100 times, sleeping 50 ms and idling the looper while a token remains,
            // which is about five seconds at most; once the token is cleared the remaining
            // iterations do nothing.
            if (CoreComponent.instance.session().token() != null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // The session's token is cleared locally.
        assertEquals(null, CoreComponent.instance.session().token())
        // StandInApp.current records the requests it received, and a DELETE on a token path shows
        // the session was also ended remotely.
        assertTrue(StandInApp.current.requests.any { it.startsWith("DELETE /tokens/") })
    }
}
