/*
 * Asks the relay provider on each get and passes the relay to a new ProfileFeature. newInstance
 * accepts the relay directly.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.jakewharton.rxrelay3.PublishRelay;

/**
 * Builds a ProfileFeature from a single signaler provider.
 */
public final class ProfileFactory implements Factory {
    private final Provider provider;

    public ProfileFactory(Provider provider) {
        this.provider = provider;
    }

    public static ProfileFactory create(Provider provider) {
        return new ProfileFactory(provider);
    }

    public static ProfileFeature newInstance(PublishRelay signaler) {
        return new ProfileFeature(signaler);
    }

    @Override
    public ProfileFeature get() {
        // The cast throws ClassCastException if the provider returns anything but a PublishRelay.
        return newInstance(((PublishRelay) provider.get()));
    }
}
