/*
 * Exposes one stream of actions as a raw RxJava Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface ActionHost {
    Observable getActions();
}
