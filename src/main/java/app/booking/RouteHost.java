package app.booking;

import Lh.o_2;

/**
 * Exposes routes through one getter. Nothing here modifies them.
 */
public interface RouteHost {
    o_2 getRoutes();
}
