package app.booking;

import app.mapping.AddressMapper;

import Lh.t_2;

import Zg.j_2;

/**
 * Each get() builds a new MapsFeature. mapSource must yield a t_2, otherwise the cast throws
 * ClassCastException.
 */
public final class MapsFactory implements Zg.e_2 {
    private final j_2 addressMapper;

    private final j_2 mapSource;

    public MapsFactory(j_2 addressMapper2, j_2 mapSource2) {
        this.addressMapper = addressMapper2;
        this.mapSource = mapSource2;
    }

    public static MapsFactory create(j_2 addressMapper2,
            j_2 mapSource2) {
        return new MapsFactory(addressMapper2, mapSource2);
    }

    public static app.booking.MapsFeature newInstance(
            AddressMapper addressMapper2, t_2 mapSource2) {
        return new app.booking.MapsFeature(addressMapper2, mapSource2);
    }

    @Override
    public app.booking.MapsFeature get() {
        return newInstance((AddressMapper) addressMapper.get(),
                (t_2) mapSource.get());
    }
}
