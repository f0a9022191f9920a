/*
 * Resolves the relay provider on each get and wraps the relay in a new RideActionForwarder.
 * newInstance takes the relay directly.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.jakewharton.rxrelay3.PublishRelay;

/**
 * Builds a RideActionForwarder from a single signaler provider.
 */
public final class PaymentFactory implements Factory {
    private final Provider provider;

    public PaymentFactory(Provider provider) {
        this.provider = provider;
    }

    public static PaymentFactory create(Provider provider) {
        return new PaymentFactory(provider);
    }

    public static RideActionForwarder newInstance(PublishRelay signaler) {
        return new RideActionForwarder(signaler);
    }

    @Override
    public RideActionForwarder get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // PublishRelay.
        return newInstance(((PublishRelay) provider.get()));
    }
}
