package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.booking.BookingModels;

/**
 * Builds a RideActionForwarder from a single BookingModels provider.
 */
public final class PaymentFactory implements e_2 {
    private final j_2 provider;

    public PaymentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static PaymentFactory create(j_2 provider) {
        return new PaymentFactory(provider);
    }

    public static RideActionForwarder newInstance(BookingModels bookingEntityHandler) {
        return new RideActionForwarder(bookingEntityHandler);
    }

    /**
     * Resolves the provider on each call, so every instance gets the current BookingModels.
     */
    @Override
    public RideActionForwarder get() {
        return newInstance(((BookingModels) provider.get()));
    }
}
