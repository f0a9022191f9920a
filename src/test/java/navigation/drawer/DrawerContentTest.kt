/*
 * Renders the drawer's Compose content through ComposeView.setDrawerContent on a plain
 * ComponentActivity, without the app's graph. Before each test CoreComponent.instance is replaced
 * with an object backed by the activity and one SharedPreferences file, so the coachmark's seen
 * marker and the session share that file. showDrawer sets a fresh ComposeView as the content from
 * a fixed Ready state, with an optional coachmark trigger flow and an event callback. The tests
 * read menu texts, the emitted click event, and the coachmark's appearance and persistence.
 */
package navigation.drawer

import java.time.ZoneId
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import account.AccountStatus.ExpansionState
import app.analytics.events.ActionEvent
import app.core.CoreComponent
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.navigator.destination.Destination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import session.StoredSession
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import product.ProductFeatures

/** The drawer as other code shows it: ComposeView.setDrawerContent with the coachmark host around it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class DrawerContentTest {
    /**
     * Launches a ComponentActivity that each test replaces the content of.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Assigned in core() before each test and read back to check the coachmark marker.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * All five feature flags on and two products, so every menu entry and the product switch
     * appear.
     */
    private val ready = DrawerViewState.Ready(
        firstName = "Ada",
        lastName = "Lovelace",
        features = ProductFeatures(ExpansionState.Visible.Empty, true, true, true, true, true),
        selectedProduct = ApiProduct("p1", "City Shuttle", ZoneId.of("UTC")),
        products = listOf(ApiProduct("p1", "City Shuttle", ZoneId.of("UTC")), ApiProduct("p2", "Airport Line", ZoneId.of("UTC"))),
        logo = null,
        imprintUrl = "https://example.com/imprint",
        environment = "staging",
    )

    /**
     * Runs before each test, replacing the global CoreComponent.
     */
    @Before fun core() {
        prefs = rule.activity.getSharedPreferences("app", Context.MODE_PRIVATE)
        CoreComponent.instance = object : CoreComponent {
            override fun context(): Context = rule.activity
            override fun sharedPreferences(): SharedPreferences = prefs
            override fun environmentText(): String? = null
            // Each call returns a new StoredSession, but all of them read and write the same
            // prefs.
            override fun session() = StoredSession(prefs)
            override fun products() = mutableSetOf<ApiProduct>()
        }
    }

    /**
     * Content views may only be set on the UI thread; remember computes toDrawerState once per
     * composition. The empty default flow means no coachmark, and the default callback ignores
     * clicks.
     */
    private fun showDrawer(showCoachmark: Flow<Unit> = emptyFlow(), onClicked: (DrawerEvent) -> Unit = {}) {
        rule.runOnUiThread {
            rule.activity.setContentView(ComposeView(rule.activity).apply {
                setDrawerContent({ remember { mutableStateOf(toDrawerState(ready)) } }, showCoachmark, onClicked)
            })
        }
        // Lets composition and layout finish before any node is queried.
        rule.waitForIdle()
    }

    @Test fun showsNameProductAndMenuItems() {
        val events = mutableListOf<DrawerEvent>()
        showDrawer(onClicked = { events += it })
        // Includes the environment text and the Imprint link along with the product name and menu
        // entries.
        listOf(
            "Ada", "Lovelace", "City Shuttle", "Profile", "Account", "Payments", "Products", "Referrals",
            "Support", "Rides", "Promo codes", "Settings", "Log out", "staging", "Imprint",
        ).forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        rule.onNodeWithText("Rides").performClick()
        // One click emits exactly one ItemClicked, pairing the destination with its analytics
        // event.
        assertEquals(listOf(DrawerEvent.ItemClicked(Destination.Rides, ActionEvent.MenuRidesCtaTap)), events)
    }

    @Test fun ticketShopCoachmarkShowsOnceAndIsRemembered() {
        // The extra buffer slot lets tryEmit succeed while the collector is subscribed but not yet
        // ready to receive, so the emission is not lost.
        val show = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        showDrawer(show)
        // Rule queries wait for idle, so the coachmark is composed before the assertion.
        show.tryEmit(Unit)
        rule.onNodeWithText("Ticket shop").assertIsDisplayed()
        rule.onNodeWithText("Got it").performClick()
        rule.onNodeWithText("Ticket shop").assertDoesNotExist()
        // Dismissing writes a string set under the drawer coachmark's key in the prefs from
        // core().
        assertEquals(setOf("CalriVik"), prefs.getStringSet("coachmark_is_{navigation_drawer}_seen", null))

        // A second rendering with a new trigger; the stored marker keeps the coachmark from
        // showing again while the drawer itself still renders.
        val showAgain = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        showDrawer(showAgain)
        showAgain.tryEmit(Unit)
        rule.onNodeWithText("Products").assertIsDisplayed()
        rule.onNodeWithText("Ticket shop").assertDoesNotExist()
    }
}
