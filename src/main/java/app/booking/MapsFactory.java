/*
 * Builds a MapsFeature from an AddressMapper and an RxJava Scheduler held in the provider named
 * mapSource. create stores both providers, and get() resolves them on every call and forwards them
 * to newInstance.
 */
package app.booking;

import app.mapping.AddressMapper;

import io.reactivex.rxjava3.core.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new MapsFeature. mapSource must yield a Scheduler, otherwise the cast throws
 * ClassCastException.
 */
public final class MapsFactory implements Factory {
    private final Provider addressMapper;

    /**
     * Its value is passed as the MapsFeature's Scheduler argument.
     */
    private final Provider mapSource;

    public MapsFactory(Provider addressMapper, Provider mapSource) {
        this.addressMapper = addressMapper;
        this.mapSource = mapSource;
    }

    public static MapsFactory create(Provider addressMapper,
            Provider mapSource) {
        return new MapsFactory(addressMapper, mapSource);
    }

    /**
     * Direct construction path that bypasses the providers and the casts in get().
     */
    public static app.booking.MapsFeature newInstance(
            AddressMapper addressMapper, Scheduler mapSource) {
        return new app.booking.MapsFeature(addressMapper, mapSource);
    }

    @Override
    public app.booking.MapsFeature get() {
        return newInstance((AddressMapper) addressMapper.get(),
                (Scheduler) mapSource.get());
    }
}
