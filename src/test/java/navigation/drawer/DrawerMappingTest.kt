/*
 * Unit-checks toDrawerState, the mapping from a drawer view state to the content state. map builds
 * a Ready input in which one Boolean sets all five feature flags, the account expansion is chosen
 * per case, and the product count varies. The tests then read the resulting menu destinations,
 * whether the product switch shows, and the Account entry's notification dot.
 */
package navigation.drawer

import java.time.ZoneId
import account.AccountStatus
import account.AccountStatus.ExpansionState
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.navigator.destination.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import product.ProductFeatures

class DrawerMappingTest {
    /**
     * The selected product is always p0, and the list holds p0 up to p(products − 1); the cast
     * fails the test if the mapping yields anything other than Ready.
     */
    private fun map(expansion: ExpansionState, flags: Boolean, products: Int) = toDrawerState(
        DrawerViewState.Ready(
            "Ada", "Lovelace", ProductFeatures(expansion, flags, flags, flags, flags, flags),
            ApiProduct("p0", "P0", ZoneId.of("UTC")), List(products) { ApiProduct("p$it", "P$it", ZoneId.of("UTC")) }, null, "", null,
        ),
    ) as DrawerContentState.Ready

    /**
     * With every flag off and the account hidden, only these three entries remain, in this order.
     */
    @Test fun flagsOffLeaveFixedEntriesAndOneProductHidesTheSwitch() {
        val state = map(ExpansionState.Hidden, flags = false, products = 1)
        assertEquals(
            listOf(Destination.Profile, Destination.Payments.Overview(false), Destination.Promo),
            state.items.map { it.destination },
        )
        assertFalse(state.isProductSelectionVisible)
        // With one product the switch is hidden; with two (p0, p1) it shows.
        assertTrue(map(ExpansionState.Hidden, flags = false, products = 2).isProductSelectionVisible)
    }

    @Test fun accountDotOnlyForAnExpandedItemNeedingAttention() {
        // single() also asserts that exactly one Account entry exists when every flag is on.
        fun dot(expansion: ExpansionState) = map(expansion, flags = true, products = 2).items
            .single { it.destination == Destination.Account }.showNotificationDot
        // One AccountStatus(true) among the expanded statuses is enough for the dot.
        assertTrue(dot(ExpansionState.Visible.Expanded(listOf(AccountStatus(false), AccountStatus(true)))))
        // Expanded with only AccountStatus(false) gives no dot, and neither does Empty.
        assertFalse(dot(ExpansionState.Visible.Expanded(listOf(AccountStatus(false)))))
        assertFalse(dot(ExpansionState.Visible.Empty))
    }
}
