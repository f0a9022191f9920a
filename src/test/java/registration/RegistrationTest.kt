/*
 * Drives the sign-up flow and the return to it through the real MainActivity with StandInApp. The
 * first test clears the session before launch, steps through phone entry, SMS code, terms and
 * usage-data consent, and then checks the stored token, the recorded requests, and that the
 * activity restarts itself. The second test starts signed in, logs out from the drawer, and
 * expects the sign-up screen without a restart. waitForText polls the semantics tree because each
 * step waits on asynchronous work.
 */
package registration

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.core.CoreComponent
import app.logout.LogoutCause
import com.dormeria.ui.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A start without a session: sign-up at the backend stand-in, then the signed-in app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class RegistrationTest {
    /**
     * Attaches to the activity launched by ActivityScenario instead of launching one itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Each test closes its own scenario; this only closes StandInApp.current.
     */
    @After fun stop() = StandInApp.current.close()

    /**
     * Polls for up to 5 000 ms until a node with the exact text exists.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun `a signed-out start shows sign-up, which signs in at the backend`() {
        // Clears the session before launch, so the launcher start begins signed out.
        CoreComponent.instance.session().onLogout(LogoutCause.Requested)
        val app = RuntimeEnvironment.getApplication()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitForText("Sign up with your mobile phone number")
        // No session was refused: the start's calls without one say nothing of an expired session.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // No snackbar text view means no snackbar was shown.
        scenario.onActivity { assertNull(it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)) }
        // hasSetTextAction matches editable fields, and onNode fails unless exactly one is on
        // screen.
        compose.onNode(hasSetTextAction()).performTextInput("+4915100000002")
        compose.onNodeWithText("Next").performClick()
        waitForText("Enter the code we sent you by SMS")
        compose.onNode(hasSetTextAction()).performTextInput("0002")
        compose.onNodeWithText("Next").performClick()
        // Accepting the terms sends the sign-up; the consent question follows.
        compose.onNodeWithText("Accept and sign up").performClick()
        waitForText("Yes, send usage data")
        compose.onNodeWithText("Yes, send usage data").performClick()
        // Runs the work queued by the consent answer before checking the result.
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(CoreComponent.instance.session().token())
        // Both the phone verification and the token creation reached StandInApp.current.
        assertTrue(StandInApp.current.requests.containsAll(listOf("POST /phone_verifications", "POST /tokens")))
        scenario.onActivity {
            // Once signed in, the activity starts a fresh MainActivity and finishes itself, so the
            // signed-in app opens from a clean start.
            assertEquals(MainActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
            assertTrue(it.isFinishing)
        }
        scenario.close()
    }

    @Test fun `logging out from the drawer shows sign-up at once`() {
        val app = RuntimeEnvironment.getApplication()
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The default start is signed in, so the user's name appears.
        waitForText("Ada")
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        // The coachmark is dismissed before the drawer's items are clicked.
        waitForText("Got it")
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Log out").performClick()
        // Idling lets the logout confirmation dialog be created.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Sign-up appears in the same activity, without a restart.
        waitForText("Sign up with your mobile phone number")
        scenario.close()
    }
}
