package app.booking;

import Lh.o_2;

/**
 * Single getter for fares. The interface offers no way to change them.
 */
public interface FareHost {
    o_2 getFares();
}
