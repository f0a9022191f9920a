/*
 * Dagger factory that builds an AreaFeature from an AreaSource and an AreaStore. create only
 * stores the two providers. Each get() resolves both, casts them and passes them to newInstance,
 * which calls the AreaFeature constructor.
 */
package app.booking;

import store.AreaStore;

import app.mapping.AreaSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AreaFactory implements Factory {
    private final Provider areaSource;

    private final Provider areaStore;

    public AreaFactory(Provider areaSource, Provider areaStore) {
        this.areaSource = areaSource;
        this.areaStore = areaStore;
    }

    public static AreaFactory create(Provider areaSource,
            Provider areaStore) {
        return new AreaFactory(areaSource, areaStore);
    }

    public static app.booking.AreaFeature newInstance(AreaSource areaSource, AreaStore areaStore) {
        return new app.booking.AreaFeature(areaSource, areaStore);
    }

    @Override
    public app.booking.AreaFeature get() {
        return newInstance((AreaSource) areaSource.get(),
                (AreaStore) areaStore.get());
    }
}
