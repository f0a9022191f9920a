/*
 * Screens subscribe to events and show each DialogModel it emits.
 */
package app.dialog

import io.reactivex.rxjava3.core.Observable
import ride.creation.DialogModel

/** The dialogs the booking asks the map screen to show. */
interface DialogEventSource {
    val events: Observable<DialogModel>
}
