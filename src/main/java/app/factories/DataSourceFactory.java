package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.location.UserLocationProvider;

/**
 * Builds a DataSourceFeature from a single UserLocationProvider provider.
 */
public final class DataSourceFactory implements e_2 {
    private final j_2 provider;

    public DataSourceFactory(j_2 provider) {
        this.provider = provider;
    }

    public static DataSourceFactory create(j_2 provider) {
        return new DataSourceFactory(provider);
    }

    public static DataSourceFeature newInstance(UserLocationProvider userLocationService) {
        return new DataSourceFeature(userLocationService);
    }

    /**
     * Resolves the provider on every call; a provider of another type fails the cast.
     */
    @Override
    public DataSourceFeature get() {
        return newInstance(((UserLocationProvider) provider.get()));
    }
}
