/*
 * Drives the launched main activity through the drawer to the buy-credits screen, after two
 * payment methods are registered on the backend, and checks the payment box and a package
 * purchase. Each test first calls openBuyCreditsAndChoosePackage, which assigns scenario. stop
 * then closes that scenario and StandInApp's current backend, so teardown relies on the helper
 * having run.
 */
package app.payment.credits

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.GravityCompat
import androidx.test.core.app.ActivityScenario
import app.StandInApp
import app.api.ApiResult
import app.api2.ApiServiceProvider
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The drawer's Payments from the app's start, with two cards of Ada's at the backend stand-in:
 * the payment box of the buy-credits screen and buying a credit package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class, qualifiers = "w360dp-h800dp")
class BuyCreditsTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        scenario.close()
        StandInApp.current.close()
    }

    /**
     * Polls for up to five seconds until at least one node's text equals the argument exactly; on
     * timeout waitUntil throws and the test fails.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Opens Payments from the drawer and chooses the stand-in's credit package (€22.00 credit for €20.00). */
    private fun openBuyCreditsAndChoosePackage() {
        // Both methods exist before launch, so the screen can load them on its first fetch; the
        // box is then expected to show the 1111 card first.
        runBlocking { listOf("tok_1111", "tok_2222").forEach { ApiServiceProvider.instance.service.createPaymentMethod(it) } }
        val app = RuntimeEnvironment.getApplication()
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitFor("Ada")
        // false skips the open animation, so the drawer's items are present for the next waits
        // without running an animation out.
        scenario.onActivity { it.binding.drawerLayout.openDrawer(GravityCompat.START, false) }
        waitFor("Got it")
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Payments").performClick()
        // The package tile is matched by its content description, and this wait covers its load
        // before the click.
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasContentDescription("€22.00 credit for €20.00")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("€22.00 credit for €20.00").performClick()
        waitFor("Card •••• 1111")
    }

    @Test fun `choosing another method in the payment box and confirming shows it chosen`() {
        openBuyCreditsAndChoosePackage()
        // Tapping the card that is shown opens the box. After confirming, 2222 must be shown and
        // 1111 must be gone from the whole tree, so the box closed with the new choice.
        compose.onNodeWithText("Card •••• 1111").performClick()
        compose.onNodeWithText("Card •••• 2222").performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.onNodeWithText("Card •••• 2222").assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithText("Card •••• 1111").fetchSemanticsNodes().size)
    }

    @Test fun `buying a credit package reaches the backend and the credits change`() {
        openBuyCreditsAndChoosePackage()
        compose.onNodeWithText("Buy").performClick()
        waitFor("€22.00 credit bought")
        // The tile's description gains a purchase count, and the backend's own list of bought
        // packages must hold exactly one id; the Success cast fails the test on any other result.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("€22.00 credit for €20.00, bought once")).fetchSemanticsNodes().isNotEmpty() }
        val bought = runBlocking { ApiServiceProvider.instance.service.getPurchasedCreditPackages() }
        assertEquals(listOf("credit-20"), (bought as ApiResult.Success).data.map { it.creditPackageId })
    }
}
