/*
 * Builds a SearchFeature from a SearchSource and an EventQueue; no CompositeKnot is taken. create
 * stores both providers, and they are resolved anew on each get(), which casts them and constructs
 * the feature through newInstance.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.mapping.SearchSource;
import app.events.EventQueue;

public final class SearchStateFactory implements Factory {
    private final Provider searchSource;

    private final Provider eventQueue;

    public SearchStateFactory(Provider searchSource,
            Provider eventQueue) {
        this.searchSource = searchSource;
        this.eventQueue = eventQueue;
    }

    public static SearchStateFactory create(Provider searchSource,
            Provider eventQueue) {
        return new SearchStateFactory(searchSource, eventQueue);
    }

    public static app.booking.SearchFeature newInstance(SearchSource searchSource, EventQueue eventQueue) {
        return new app.booking.SearchFeature(searchSource, eventQueue);
    }

    @Override
    public app.booking.SearchFeature get() {
        return newInstance((SearchSource) searchSource.get(),
                (EventQueue) eventQueue.get());
    }
}
