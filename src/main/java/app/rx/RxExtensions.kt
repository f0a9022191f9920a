package app.rx

import io.reactivex.rxjava3.core.Observable

/** Drops the items that map to null. */
fun <T : Any, R : Any> Observable<T>.mapNotNull(block: (T) -> R?): Observable<R> =
    concatMapIterable { listOfNotNull(block(it)) }
