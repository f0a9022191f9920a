/*
 * Exposes routes as a raw RxJava Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface RouteHost {
    Observable getRoutes();
}
