/*
 * Helpers that push a shuttle click into a consumer and extract shuttle links from emitted
 * signals.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

fun Observable<*>.mapToStrings(): Observable<String> =
    ofType(ShuttleSignal::class.java).map { it.link }

fun Consumer<Any>.sendShuttleClicked() =
    accept(ShuttleClickFeature.ShuttleAction.ShuttleClicked)
