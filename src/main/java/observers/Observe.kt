/*
 * Subscribes a fragment to an Rx Observable, delivers each item on the main thread, and disposes
 * the subscription when the fragment's view is destroyed.
 */
package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/** Runs [action] on the main thread for each item of [source] while the fragment's view exists. */
fun <T : Any> Fragment.observe(source: Observable<T>, action: (T) -> Unit) {
    // The subscription starts at once, so items arrive from this call onward.
    val subscription = source.observeOn(AndroidSchedulers.mainThread()).subscribe(action)
    // viewLifecycleOwner throws when the fragment has no view, so call this only between
    // onCreateView and onDestroyView.
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            subscription.dispose()
        }
    })
}
