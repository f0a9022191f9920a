package app.factories;

import io.reactivex.rxjava3.core.Observable;

/**
 * Exposes the current status as an Observable.
 */
public interface StatusSource {
    Observable getStatus();
}
