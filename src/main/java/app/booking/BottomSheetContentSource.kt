/*
 * One stream of fragment lifecycle hooks for the map fragment, one per sheet content.
 */
package app.booking

import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import io.reactivex.rxjava3.core.Observable

/**
 * The bottom sheet content for each booking state.
 */
interface BottomSheetContentSource {
    val contentFlow: Observable<FragmentLifecycleHook<MapFragment>>
}
