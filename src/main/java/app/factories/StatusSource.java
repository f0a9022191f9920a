package app.factories;

import io.reactivex.rxjava3.core.Observable;

/**
 * Exposes the current status as an o_2 value.
 */
public interface StatusSource {
    Observable getStatus();
}
