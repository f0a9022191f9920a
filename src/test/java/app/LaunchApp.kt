/*
 * Runs under Robolectric's native graphics mode on a fixed 360 by 800 dp screen. One test method
 * starts MainActivity inside StandInApp, waits for texts known to appear, and calls show at each
 * stop. show combines classic text views with Compose semantics text and then draws the decor view
 * into a bitmap. clickThroughSteps repeats the same click, wait and show pattern, adding simulated
 * map drags.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onFirst
import app.api2.ApiServiceProvider
import kotlinx.coroutines.runBlocking
import app.map.MapFragment
import app.navigation.NavHostFragment
import com.google.android.gms.maps.model.LatLng
import mapstandin.ShadowGoogleMap
import mapstandin.ShadowMapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import com.dormeria.ui.screens.main.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app for a person, not a test (surefire's default includes skip it):
 *   mvn -B -q test -Dtest=LaunchApp
 * The app starts from its launcher intent against the backend stand-in, signed in as Ada
 * Lovelace. It prints the visible texts and writes target/screenshots/main.png (Home: the map
 * with the product sheet), then opens the drawer and writes target/screenshots/drawer.png.
 * With -Dlaunch.steps=true it first books through the steps (see clickThroughSteps).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp-xhdpi")
class LaunchApp {
    /**
     * An empty rule, because ActivityScenario starts the activity rather than the rule; the rule
     * still finds that activity's Compose nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Uses the launcher intent, as a normal start would; the non-null assertion fails if the
        // package has no launcher activity.
        val scenario = ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The drawer's content is ready once the user and the provider's configuration have loaded.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ada").fetchSemanticsNodes().isNotEmpty() }
        // Home: the map with the product sheet, once the products have loaded
        waitFor("Confirm product")
        scenario.onActivity { show(it, "main") }
        // An unset property reads as null and null.toBoolean() is false, so the steps are skipped
        // by default.
        if (System.getProperty("launch.steps").toBoolean()) clickThroughSteps(scenario)
        // Opened without animation, so the drawer is fully open when the screenshot is taken after
        // the idle.
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        compose.waitForIdle()
        scenario.onActivity { show(it, "drawer") }
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * With -Dlaunch.steps=true: a person picks the product, now, the origin at the main station and
     * the destination in the old town by moving the map under the pin (ShadowGoogleMap.drag), goes
     * on through the options, picks the offer and books it with a card (added for Ada first through
     * the app's own payment-method call), and lands in the booked ride's status; a screenshot per step.
     */
    private fun clickThroughSteps(scenario: ActivityScenario<MainActivity>) {
        // Blocks until the card exists at the backend, before any step needs it on the review
        // screen.
        runBlocking { ApiServiceProvider.instance.service.createPaymentMethod("tok_4242") }
        // Clicks a text, waits for a text of the next screen, then records that screen under the
        // given name.
        fun step(name: String, click: String, next: String) {
            compose.onNodeWithText(click).performClick()
            waitFor(next)
            scenario.onActivity { show(it, name) }
        }
        // Requires the navigation host's current fragment to be a MapFragment; the casts throw
        // otherwise.
        fun drag(target: LatLng, place: String) {
            scenario.onActivity { activity ->
                val host = activity.supportFragmentManager.findFragmentByTag("navigation-host") as NavHostFragment
                val map = Shadow.extract<ShadowMapView>((host.currentFragment as MapFragment).binding.mapView).map
                Shadow.extract<ShadowGoogleMap>(map).drag(target)
            }
            waitFor(place)
        }
        step("time", "Confirm product", "Now")
        step("origin", "Now", "Pickup")
        drag(LatLng(52.525, 13.369), "Main station")
        step("destination", "Confirm", "Destination")
        drag(LatLng(52.517, 13.389), "Old town")
        scenario.onActivity { show(it, "destination-place") }
        step("options", "Confirm", "Continue")
        step("offers", "Continue", "Offers")
        // Substring matching with onFirst clicks the first of possibly several nodes containing
        // the text, where onNodeWithText would fail on more than one match.
        compose.onAllNodesWithText("Pickup", substring = true).onFirst().performClick()
        waitFor("Card •••• 4242")
        scenario.onActivity { show(it, "review") }
        step("booked", "Book", "Details")
    }

    /**
     * Each poll runs the tasks queued on Robolectric's paused main looper, so main-thread work and
     * coroutines move forward; waitUntil throws after ten seconds without a match.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun show(activity: MainActivity, name: String) {
        val root = activity.window.decorView
        println("== $name: visible texts")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; a file of the same name is overwritten.
        val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** The texts on screen: text views and Compose texts whose bounds lie in the window. */
    private fun texts(view: View): List<String> {
        val window = android.graphics.Rect(0, 0, view.width, view.height)
        fun views(v: View): List<String> = when {
            // A view that is not visible or lies wholly off screen adds nothing, and neither do
            // its children.
            v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
            else -> emptyList()
        }
        // A substring match on the empty string selects every node that has text. Nodes with zero
        // width or outside the window are dropped, and a node's several text parts are joined with
        // spaces.
        return views(view) + compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .filter { it.boundsInWindow.let { b -> b.width > 0 && window.intersects(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt()) } }
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
    }
}
