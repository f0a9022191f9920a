package app.booking

import com.dormeria.lib.navigator.destination.Destination
import io.reactivex.rxjava3.core.Observable

/**
 * The screens the booking asks to open.
 */
interface RouteHost {
    val navigationEvents: Observable<Destination>
}
