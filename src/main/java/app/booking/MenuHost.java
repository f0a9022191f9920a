package app.booking;

import Lh.o_2;

/**
 * Exposes menu items through one getter and nothing else.
 */
public interface MenuHost {
    o_2 getItems();
}
