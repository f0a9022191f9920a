/*
 * A screen store contract plus a helper that ties start to a CompositeDisposable, so disposing or
 * clearing the composite stops the store's work.
 */
package app.store

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds a screen's state; [start] begins its work, which the returned disposable ends.
 */
interface Store<S : Any> {
    val state: Observable<S>

    fun start(): Disposable
}

/** Starts the store for as long as the owner of the disposables lives. */
fun attachStore(disposables: CompositeDisposable, store: Store<*>) {
    disposables.add(store.start())
}
