/*
 * Resolves an event source and a composite knot from its two providers on each get and passes them
 * to a new RouteFeature. newInstance takes both directly.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.halfbit.knot3.CompositeKnot;

import app.events.EventSource;

/**
 * The first provider must yield an EventSource and the second the knot.
 */
public final class RouteFactory implements Factory {
    private final Provider firstProvider;

    private final Provider secondProvider;

    public RouteFactory(
            Provider firstProvider,
            Provider secondProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static RouteFactory create(
            Provider firstProvider,
            Provider secondProvider
    ) {
        return new RouteFactory(firstProvider, secondProvider);
    }

    public static RouteFeature newInstance(EventSource notifications, CompositeKnot knot) {
        return new RouteFeature(notifications, knot);
    }

    @Override
    public RouteFeature get() {
        // The first provider is asked before the second. If the first cast throws
        // ClassCastException, the second provider is never called.
        return newInstance(((EventSource) firstProvider.get()), ((CompositeKnot) secondProvider.get()));
    }
}
