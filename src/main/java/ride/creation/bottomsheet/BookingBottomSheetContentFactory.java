package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.content.BookingContentHost;

/**
 * Each get() call yields a new BookingBottomSheetContent; only the provider is stored.
 */
public final class BookingBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public BookingBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static BookingBottomSheetContentFactory create(j_2 provider) {
        return new BookingBottomSheetContentFactory(provider);
    }

    public static BookingBottomSheetContent newInstance(BookingContentHost bookingContentHost) {
        return new BookingBottomSheetContent(bookingContentHost);
    }

    /**
     * The provider must return a BookingContentHost, or this cast throws.
     */
    @Override
    public BookingBottomSheetContent get() {
        return newInstance((BookingContentHost) this.provider.get());
    }
}
