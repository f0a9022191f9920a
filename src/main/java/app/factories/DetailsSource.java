package app.factories;

import Lh.o_2;

/**
 * Source that can be refreshed and exposes a history stream and a details stream.
 */
public interface DetailsSource {
    void refresh();

    o_2 getHistory();

    o_2 getDetails();
}
