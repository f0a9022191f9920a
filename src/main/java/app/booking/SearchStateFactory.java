package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.mapping.SearchSource;
import app.events.EventQueue;

/**
 * Builds a new SearchFeature per get() from a search source and an event queue, fetched in that
 * order.
 */
public final class SearchStateFactory implements Factory {
    private final Provider searchSource;

    private final Provider eventQueue;

    public SearchStateFactory(Provider searchSource2,
            Provider eventQueue2) {
        this.searchSource = searchSource2;
        this.eventQueue = eventQueue2;
    }

    public static SearchStateFactory create(Provider searchSource2,
            Provider eventQueue2) {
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
