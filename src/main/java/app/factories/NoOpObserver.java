/*
 * Signal implementation with no members of its own; callers share INSTANCE.
 */
package app.factories;

import ride.Signal;

public final class NoOpObserver implements Signal{

    public static final NoOpObserver INSTANCE = new NoOpObserver();

    private NoOpObserver() {}
}
