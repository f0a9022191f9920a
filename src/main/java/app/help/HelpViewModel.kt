/*
 * Abstract help-menu view model. Subclasses register their subscriptions in the shared composite,
 * which is disposed when the view model is cleared.
 */
package app.help

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.TextResource

/**
 * What the help screens observe: the menu's items, whether it is empty and the text shown then.
 */
abstract class HelpViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    protected fun disposables(): CompositeDisposable = disposables

    /**
     * True when the menu has nothing to show; secondState then gives the text to display.
     */
    abstract val firstState: Observable<Boolean>

    abstract val secondState: Observable<TextResource>

    abstract fun observeMenuItems(buildMenuItems: (BaseHelpData) -> List<HelpMenuItem>): Observable<List<HelpMenuItem>>

    override fun onCleared() {
        disposables.dispose()
    }
}
