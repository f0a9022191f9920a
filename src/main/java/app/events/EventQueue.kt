/*
 * Events reach only the observers subscribed when accept runs. hide keeps observers from casting
 * the stream back to the relay and pushing events.
 */
package app.events

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/** Events for whoever observes: snackbar texts, dialogs, navigation requests. */
class EventQueue<T : Any> {
    private val relay = PublishRelay.create<T>()

    fun accept(event: T) = relay.accept(event)

    fun observe(): Observable<T> = relay.hide()
}
