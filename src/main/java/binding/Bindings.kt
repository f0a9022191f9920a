/*
 * Ties Rx subscriptions to a fragment's view lifecycle. Each helper subscribes at once, delivers
 * on the main thread, and disposes when the view lifecycle reaches onDestroy.
 */
package binding

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/** Runs [action] on the main thread for each item of [source] while the fragment's view exists. */
fun <T : Any> bind(fragment: Fragment, source: Observable<T>, action: (T) -> Unit) {
    // Must be called while the fragment's view exists, for example from onViewCreated, because
    // viewLifecycleOwner throws IllegalStateException otherwise.
    until(fragment.viewLifecycleOwner, source.observeOn(AndroidSchedulers.mainThread()).subscribe(action))
}

/** Runs [action] on the main thread when [source] completes, while the fragment's view exists. */
fun bindNext(fragment: Fragment, source: Completable, action: () -> Unit) {
    until(fragment.viewLifecycleOwner, source.observeOn(AndroidSchedulers.mainThread()).subscribe(action))
}

/** Runs [action] on the main thread for each item of [source], while the fragment's view exists. */
fun <T : Any> bindNext(fragment: Fragment, source: Observable<T>, action: () -> Unit) {
    // Each item's value is dropped, and action runs once per emission.
    bind(fragment, source) { action() }
}

private fun until(owner: LifecycleOwner, subscription: Disposable) {
    // Disposal comes at the view's onDestroy, so items arriving after onDestroyView no longer
    // reach the view.
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            subscription.dispose()
        }
    })
}
