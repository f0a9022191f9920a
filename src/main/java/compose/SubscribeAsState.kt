/*
 * Turns an RxJava Observable into Compose state that holds its latest item, with a subscription
 * tied to the composition.
 */
package compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * The latest item of the observable as Compose state, starting at [initial]; subscribed while in
 * the composition. (compose runtime-rxjava3's subscribeAsState needs a newer Compose.)
 */
@Composable
fun <T : Any> Observable<T>.subscribeAsState(initial: T): State<T> {
    val state = remember { mutableStateOf<T>(initial) }
    // Keyed on the receiver: passing a new observable disposes the old subscription and subscribes
    // again. Meanwhile state keeps its last value until the new observable emits.
    DisposableEffect(this) {
        val subscription = observeOn(AndroidSchedulers.mainThread()).subscribe { state.value = it }
        onDispose { subscription.dispose() }
    }
    return state
}
