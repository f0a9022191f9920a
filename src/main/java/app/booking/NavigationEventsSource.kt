/*
 * Exposes a single Rx stream of Destination values for the host to navigate to.
 */
package app.booking

import com.dormeria.lib.navigator.destination.Destination
import io.reactivex.rxjava3.core.Observable

/**
 * The screens the booking asks to open.
 */
interface NavigationEventsSource {
    val navigationEvents: Observable<Destination>
}
