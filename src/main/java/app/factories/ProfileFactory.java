package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.booking.BookingModels;

/**
 * Builds a ProfileFeature from a single BookingModels provider.
 */
public final class ProfileFactory implements e_2 {
    private final j_2 provider;

    public ProfileFactory(j_2 provider) {
        this.provider = provider;
    }

    public static ProfileFactory create(j_2 provider) {
        return new ProfileFactory(provider);
    }

    public static ProfileFeature newInstance(BookingModels bookingEntityHandler) {
        return new ProfileFeature(bookingEntityHandler);
    }

    /**
     * Resolves the provider on each call. A provider of another type fails the cast.
     */
    @Override
    public ProfileFeature get() {
        return newInstance(((BookingModels) provider.get()));
    }
}
