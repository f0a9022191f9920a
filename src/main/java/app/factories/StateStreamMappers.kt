/*
 * Treats each ride context's item as a Signal, keeps only ActionEvent signals and emits the
 * RideAction each carries.
 */
package app.factories

import io.reactivex.rxjava3.core.Observable
import app.component.RideAction
import app.component.RideContext
import ride.Signal

fun Observable<RideContext<*>>.toRideActions(): Observable<RideAction> =
    map { it.unwrapEvent() }
        .ofType(ActionEvent::class.java)
        .map { it.extractAction() }

private fun RideContext<*>.unwrapEvent(): Signal = item as Signal

private fun ActionEvent.extractAction(): RideAction = action
