/*
 * Takes my-location button taps and streams the button's visibility.
 */
package app.booking

import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

interface MyLocationButtonHost {
    /**
     * The activity is needed to ask for the location permission.
     */
    fun dispatchMyLocationButtonClick(hostActivity: FragmentActivity)

    val state: Observable<VisibilityState>
}
