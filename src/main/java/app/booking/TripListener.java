package app.booking;

import Lh.o_2;

/**
 * Declares clear() alongside separate getters for events and state changes.
 */
public interface TripListener {
    void clear();

    o_2 getEvents();

    o_2 getStateChanges();
}
