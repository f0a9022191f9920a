package app.factories;

import Lh.o_2;

/**
 * Exposes the current status as an o_2 value.
 */
public interface StatusSource {
    o_2 getStatus();
}
