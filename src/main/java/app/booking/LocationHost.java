package app.booking;

import Lh.o_2;

/**
 * Read-only contract: getters for area, locations, location events and stations.
 */
public interface LocationHost {
    o_2 getArea();

    o_2 getLocations();

    o_2 getLocationEvents();

    o_2 getStations();
}
