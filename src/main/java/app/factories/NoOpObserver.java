package app.factories;

import app.ride.model.Signal;

/**
 * Stateless Signal with one shared instance, so it can be compared by identity.
 */
final class NoOpObserver implements Signal{

    public static final NoOpObserver INSTANCE = new NoOpObserver();

    private NoOpObserver() {}
}
