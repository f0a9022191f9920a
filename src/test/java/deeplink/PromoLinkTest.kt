/*
 * Checks the promo-code deeplink in three ways: through the handler from DeeplinkComponent
 * directly, as a new intent to an already running MainActivity, and as the intent that starts
 * MainActivity. The direct calls show which URLs yield a PromoCodeAction and which yield none. The
 * activity cases read the destination from the arguments of the newest child fragment of the
 * single top-level fragment. Each activity case builds its own Robolectric controller and tears it
 * down at the end, and StandInApp.current is closed after every test.
 */
package deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.StandInApp
import app.actions.PromoCodeAction
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A promo link opening the running app, through MainActivity.onNewIntent and the delegate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class PromoLinkTest {
    /**
     * Runs after each test.
     */
    @After fun stop() = StandInApp.current.close()

    /**
     * A VIEW intent carrying the URL, the shape a link tap delivers.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test fun `a promo link gives its code and opens the promo codes, another link gives none`() {
        val handler = DeeplinkComponent.instance.promoCodeHandler()
        runBlocking {
            // handleIntent is suspending, hence runBlocking; the link's host and path select the
            // promo handler, and its code parameter becomes the action's code.
            assertEquals(PromoCodeAction("XYZ"), handler.handleIntent(link("https://dormeria.example/promocodes?code=XYZ")))
            // The same host and code under another path yields null.
            assertNull(handler.handleIntent(link("https://dormeria.example/rides?code=XYZ")))
            // The right path on another host also yields null, so the host is checked as well.
            assertNull(handler.handleIntent(link("https://elsewhere.example/promocodes?code=XYZ")))
        }

        val app = RuntimeEnvironment.getApplication()
        // setup() drives the activity through create, start and resume with the launcher intent,
        // giving an already running app.
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Delivers the link to onNewIntent of the running activity instead of starting a new one.
        controller.newIntent(link("https://dormeria.example/promocodes?code=XYZ"))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless there is exactly one top-level fragment; the last of its child
        // fragments is the screen navigated to most recently.
        val current = controller.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.last()
        @Suppress("DEPRECATION")
        assertEquals(Destination.Promo, current.requireArguments().getParcelable<Destination>("x-navigation-destination"))
        // The controller has no scenario to close it, so the lifecycle is unwound by hand.
        controller.pause().stop().destroy()
    }

    @Test fun `a promo link that starts the app opens the promo codes`() {
        // Here the link is the intent the activity is created with.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("https://dormeria.example/promocodes?code=XYZ")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val current = controller.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.last()
        @Suppress("DEPRECATION")
        assertEquals(Destination.Promo, current.arguments?.getParcelable<Destination>("x-navigation-destination"))
        controller.pause().stop().destroy()
    }
}
