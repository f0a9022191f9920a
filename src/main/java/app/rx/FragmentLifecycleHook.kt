package app.rx

import Oh.a_2
import androidx.fragment.app.Fragment

interface FragmentLifecycleHook {

    val layout: Function3<*, *, *, *>

    /**
     * Default does nothing, so implementers override only when they need binding.
     */
    fun bind(fragment: Fragment, disposables: a_2) {
        // default no-op
    }
}
