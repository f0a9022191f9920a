package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.booking.SupportHost;

/**
 * Every get() builds a new OffersBottomSheetContent, with no caching.
 */
public final class OffersBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public OffersBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static OffersBottomSheetContentFactory create(j_2 provider) {
        return new OffersBottomSheetContentFactory(provider);
    }

    public static OffersBottomSheetContent newInstance(SupportHost supportHost) {
        return new OffersBottomSheetContent(supportHost);
    }

    /**
     * Throws ClassCastException if the provider's value is not a SupportHost.
     */
    @Override
    public OffersBottomSheetContent get() {
        return newInstance((SupportHost) this.provider.get());
    }
}
