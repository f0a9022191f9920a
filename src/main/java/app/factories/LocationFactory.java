package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.state.MutableState;

/**
 * Builds a LocationFeature from a single MutableState provider.
 */
public final class LocationFactory implements e_2 {
    private final j_2 provider;

    public LocationFactory(j_2 provider) {
        this.provider = provider;
    }

    public static LocationFactory create(j_2 provider) {
        return new LocationFactory(provider);
    }

    public static LocationFeature newInstance(MutableState identityRepository) {
        return new LocationFeature(identityRepository);
    }

    /**
     * Resolves the provider on each call. A provider of another type fails the cast.
     */
    @Override
    public LocationFeature get() {
        return newInstance(((MutableState) provider.get()));
    }
}
