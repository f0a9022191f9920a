/*
 * Subscribes a callback to an Observable, delivering values on the Android main thread unless
 * another scheduler is passed. The subscription is added to the caller's CompositeDisposable, so
 * disposing that set ends it.
 */
package app.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable

fun <T : Any> subscribe(
  observable: Observable<T>,
  disposables: CompositeDisposable,
  observeOn: Scheduler? = AndroidSchedulers.mainThread(),
  block: (T) -> Unit,
) {
  // A null observeOn subscribes to the source unchanged and skips observeOn.
  val target: Observable<T> = when (observeOn) {
    null -> observable
    else -> observable.observeOn(observeOn)
  }
  disposables.add(target.subscribe(block))
}
