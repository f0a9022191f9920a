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

    private final Provider mapSource;

    public MapsFactory(Provider addressMapper2, Provider mapSource2) {
        this.addressMapper = addressMapper2;
        this.mapSource = mapSource2;
    }

    public static MapsFactory create(Provider addressMapper2,
            Provider mapSource2) {
        return new MapsFactory(addressMapper2, mapSource2);
    }

    public static app.booking.MapsFeature newInstance(
            AddressMapper addressMapper2, Scheduler mapSource2) {
        return new app.booking.MapsFeature(addressMapper2, mapSource2);
    }

    @Override
    public app.booking.MapsFeature get() {
        return newInstance((AddressMapper) addressMapper.get(),
                (Scheduler) mapSource.get());
    }
}
