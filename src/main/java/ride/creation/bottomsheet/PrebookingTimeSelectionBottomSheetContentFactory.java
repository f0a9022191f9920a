package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.booking.BookingHost;

/**
 * Every get() builds a fresh content object; nothing is cached between calls.
 */
public final class PrebookingTimeSelectionBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public PrebookingTimeSelectionBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static PrebookingTimeSelectionBottomSheetContentFactory create(j_2 provider) {
        return new PrebookingTimeSelectionBottomSheetContentFactory(provider);
    }

    public static PrebookingTimeSelectionBottomSheetContent newInstance(BookingHost bookingHost) {
        return new PrebookingTimeSelectionBottomSheetContent(bookingHost);
    }

    /**
     * The provider must yield a BookingHost, or the cast throws ClassCastException.
     */
    @Override
    public PrebookingTimeSelectionBottomSheetContent get() {
        return newInstance((BookingHost) this.provider.get());
    }
}
