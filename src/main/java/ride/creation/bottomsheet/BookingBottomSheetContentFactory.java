package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.viewmodel.BookingViewModel;

/**
 * Factory that builds BookingBottomSheetContent from a BookingViewModel, taken from the stored
 * provider each time get runs.
 */
public final class BookingBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public BookingBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static BookingBottomSheetContentFactory create(Provider provider) {
        return new BookingBottomSheetContentFactory(provider);
    }

    /**
     * Static route for building the content straight from a view model, without going through the
     * provider.
     */
    public static BookingBottomSheetContent newInstance(BookingViewModel bookingViewModel) {
        return new BookingBottomSheetContent(bookingViewModel);
    }

    /**
     * The provider must return a BookingViewModel, or this cast throws.
     */
    @Override
    public BookingBottomSheetContent get() {
        return newInstance((BookingViewModel) this.provider.get());
    }
}
