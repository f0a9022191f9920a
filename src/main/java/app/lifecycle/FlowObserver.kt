/*
 * Starts collecting when the fragment's view reaches STARTED and cancels when it stops, collecting
 * again from the start on each restart. All collection ends with the view's lifecycle.
 */
package app.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** Collects a flow while the fragment's view is started, on the main thread. */
object FlowObserver {
    /**
     * Because T is non-null, the !! cannot fail.
     */
    fun <T : Any> observe(fragment: Fragment, flow: Flow<T>, block: (T) -> Unit) = observeNullable(fragment, flow) { block(it!!) }

    fun <T> observeNullable(fragment: Fragment, flow: Flow<T>, block: (T) -> Unit) {
        // viewLifecycleOwner throws when the fragment has no view, so call this between
        // onCreateView and onDestroyView.
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { block(it) } }
        }
    }

    /** Nulls are skipped. */
    fun <T : Any> observeNotNull(fragment: Fragment, flow: Flow<T?>, block: (T) -> Unit) =
        observeNullable(fragment, flow.filterNotNull(), block)
}

/** FlowObserver.observe for this fragment. */
fun <T : Any> Fragment.observe(flow: Flow<T>, block: (T) -> Unit) = FlowObserver.observe(this, flow, block)
