/*
 * Resolves its provider on every get and wraps the result in a new UserLocationFeature.
 * newInstance builds one directly without a provider.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.location.UserLocationProvider;

/**
 * Builds a UserLocationFeature from a single UserLocationProvider provider.
 */
public final class DataSourceFactory implements Factory {
    private final Provider provider;

    public DataSourceFactory(Provider provider) {
        this.provider = provider;
    }

    public static DataSourceFactory create(Provider provider) {
        return new DataSourceFactory(provider);
    }

    public static UserLocationFeature newInstance(UserLocationProvider userLocationProvider) {
        return new UserLocationFeature(userLocationProvider);
    }

    @Override
    public UserLocationFeature get() {
        // A provider yielding anything other than a UserLocationProvider throws ClassCastException
        // here.
        return newInstance(((UserLocationProvider) provider.get()));
    }
}
