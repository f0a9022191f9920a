package app.booking;

import Zg.j_2;
import app.mapping.SearchSource;
import events.EventQueue;

/**
 * Builds a new SearchFeature per get() from a search source and an event queue, fetched in that
 * order.
 */
public final class SearchStateFactory implements Zg.e_2 {
    private final j_2 searchSource;

    private final j_2 eventQueue;

    public SearchStateFactory(j_2 searchSource2,
            j_2 eventQueue2) {
        this.searchSource = searchSource2;
        this.eventQueue = eventQueue2;
    }

    public static SearchStateFactory create(j_2 searchSource2,
            j_2 eventQueue2) {
        return new SearchStateFactory(searchSource2, eventQueue2);
    }

    /**
     * Unlike most factories here, no feature builder is passed.
     */
    public static app.booking.SearchFeature newInstance(SearchSource searchSource2, EventQueue eventQueue2) {
        return new app.booking.SearchFeature(searchSource2, eventQueue2);
    }

    @Override
    public app.booking.SearchFeature get() {
        return newInstance((SearchSource) searchSource.get(),
                (EventQueue) eventQueue.get());
    }
}
