/*
 * Contract pairing a route Completable with a load trigger.
 */
package app.factories;

import io.reactivex.rxjava3.core.Completable;

public interface RouteSource {
    Completable getRoute();

    void load();
}
