/*
 * Exposes menu items as a raw RxJava Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface MenuHost {
    Observable getItems();
}
