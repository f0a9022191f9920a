/*
 * Exposes the bottom sheet's content source as a Kotlin Flow by converting its RxJava stream with
 * asFlow; each collector subscribes to that stream afresh.
 */
package app.viewmodel

import app.booking.BottomSheetContentSource
import app.map.MapFragment
import app.rx.FragmentLifecycleHook
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/** The bottom sheet: the content for the booking's state. */
class CallbackEvent internal constructor(contents: BottomSheetContentSource) {
    val bottomSheetContent: Flow<FragmentLifecycleHook<MapFragment>> = contents.contentFlow.asFlow()
}
