/*
 * Models what the drawer shows. It is Loading until data exists, then Ready with the user's names,
 * the environment, the selected product, the imprint link, the logo and the menu items. All
 * visible text is held as TextResource rather than plain strings.
 */
package navigation.drawer

import androidx.annotation.DrawableRes
import app.analytics.events.AnalyticsEvent
import com.dormeria.lib.navigator.destination.Destination
import product.ProductLogo
import text.TextResource

sealed interface DrawerContentState {
    data object Loading : DrawerContentState

    data class Ready(
        val firstName: TextResource,
        val lastName: TextResource,
        val environment: TextResource,
        val selectedProductName: TextResource,
        val imprintUrl: String,
        val isProductSelectionVisible: Boolean,
        val items: List<DrawerMenuItem>,
        val productLogo: ProductLogo?,
    ) : DrawerContentState {
        /**
         * Each menu item pairs a destination with an analytics event. The notification dot
         * defaults to off and coachmarkKey defaults to null, which leaves it untyped.
         */
        data class DrawerMenuItem(
            val text: TextResource,
            @DrawableRes val iconRes: Int,
            val destination: Destination,
            val analyticsEvent: AnalyticsEvent,
            val showNotificationDot: Boolean = false,
            val coachmarkKey: Any? = null,
        )
    }
}
