/*
 * Gives subclasses one CompositeDisposable for their Rx subscriptions; onCleared disposes all of
 * them when the view model ends.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** A view model whose subscriptions end with it. */
open class BaseViewModel : ViewModel() {
    protected val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }
}
