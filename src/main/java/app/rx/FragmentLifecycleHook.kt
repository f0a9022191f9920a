/*
 * Pairs a fragment's Compose layout with an optional bind step that adds subscriptions to a given
 * CompositeDisposable; by default, bind does nothing.
 */
package app.rx

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface FragmentLifecycleHook<in F : Fragment> {

    val layout: @Composable (F) -> Unit

    fun bind(fragment: F, disposables: CompositeDisposable) {
        // default no-op
    }
}
