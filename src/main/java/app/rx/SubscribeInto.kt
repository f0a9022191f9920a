package app.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Subscribes on the main thread; the subscription goes into [disposables]. */
fun <T : Any> Observable<T>.subscribe(disposables: CompositeDisposable, block: (T) -> Unit) =
    subscribe(this, disposables, block = block)
