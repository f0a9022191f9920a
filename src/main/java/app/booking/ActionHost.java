package app.booking;

import Lh.o_2;

/**
 * Single getter for actions. Nothing here triggers or changes them.
 */
public interface ActionHost {
    o_2 getActions();
}
