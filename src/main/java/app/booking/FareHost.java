/*
 * Exposes fares as a raw RxJava Observable with no declared element type.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface FareHost {
    Observable getFares();
}
