package app.booking;

import store.AreaStore;

import app.mapping.AreaSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new AreaFeature from an area source and an area store. No feature builder is
 * involved.
 */
public final class AreaFactory implements Factory {
    private final Provider areaSource;

    private final Provider areaStore;

    public AreaFactory(Provider areaSource2, Provider areaStore2) {
        this.areaSource = areaSource2;
        this.areaStore = areaStore2;
    }

    public static AreaFactory create(Provider areaSource2,
            Provider areaStore2) {
        return new AreaFactory(areaSource2, areaStore2);
    }

    public static app.booking.AreaFeature newInstance(AreaSource areaSource2, AreaStore areaStore2) {
        return new app.booking.AreaFeature(areaSource2, areaStore2);
    }

    @Override
    public app.booking.AreaFeature get() {
        return newInstance((AreaSource) areaSource.get(),
                (AreaStore) areaStore.get());
    }
}
