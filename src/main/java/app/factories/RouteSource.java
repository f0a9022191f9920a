package app.factories;

import Lh.b_2;

/**
 * Exposes the route. load() takes no input and returns nothing.
 */
public interface RouteSource {
    b_2 getRoute();

    void load();
}
