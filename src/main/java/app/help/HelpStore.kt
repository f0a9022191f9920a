/*
 * Wraps HelpAction in a Store whose state replays the latest MenuState to each new subscriber;
 * nothing is emitted before start is called.
 */
package app.help

import app.store.Store
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.rx3.rxMaybe

/**
 * The help menu's store: once started, it loads the help data and holds the menu's state.
 */
fun createHelpStore(action: HelpAction): Store<MenuState> = object : Store<MenuState> {
    private val subject = BehaviorSubject.create<MenuState>()

    override val state: Observable<MenuState> = subject

    // A null result and a failure both become Empty; only present data becomes Loaded.
    override fun start(): Disposable = rxMaybe { action.helpData() }
        .map<MenuState> { MenuState.Loaded(it) }
        .defaultIfEmpty(MenuState.Empty)
        .onErrorReturnItem(MenuState.Empty)
        .subscribe(subject::onNext)
}
