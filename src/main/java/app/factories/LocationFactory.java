/*
 * Asks its provider for the state flow on each get and wraps it in a new RideStateWatcher.
 * newInstance takes the flow directly.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Builds a RideStateWatcher from a single MutableStateFlow provider.
 */
public final class LocationFactory implements Factory {
    private final Provider provider;

    public LocationFactory(Provider provider) {
        this.provider = provider;
    }

    public static LocationFactory create(Provider provider) {
        return new LocationFactory(provider);
    }

    public static RideStateWatcher newInstance(MutableStateFlow stateFlow) {
        return new RideStateWatcher(stateFlow);
    }

    @Override
    public RideStateWatcher get() {
        // A provider bound to anything other than a MutableStateFlow fails with ClassCastException
        // at this point.
        return newInstance(((MutableStateFlow) provider.get()));
    }
}
