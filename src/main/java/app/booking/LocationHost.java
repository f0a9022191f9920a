/*
 * Read-only location contract: area, locations, location events and stations, each as an RxJava
 * Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface LocationHost {
    Observable getArea();

    Observable getLocations();

    Observable getLocationEvents();

    Observable getStations();
}
