/*
 * Exposes trip events and state changes as RxJava Observables, plus clear.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface TripListener {
    void clear();

    Observable getEvents();

    Observable getStateChanges();
}
