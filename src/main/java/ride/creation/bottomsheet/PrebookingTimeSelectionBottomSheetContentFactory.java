package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.booking.PrebookingTimeSelectionViewModel;

/**
 * Factory that builds PrebookingTimeSelectionBottomSheetContent from a
 * PrebookingTimeSelectionViewModel, which it reads from the stored provider on each call to get.
 */
public final class PrebookingTimeSelectionBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public PrebookingTimeSelectionBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static PrebookingTimeSelectionBottomSheetContentFactory create(Provider provider) {
        return new PrebookingTimeSelectionBottomSheetContentFactory(provider);
    }

    /**
     * Static route that builds the content straight from a given view model, bypassing the
     * provider entirely.
     */
    public static PrebookingTimeSelectionBottomSheetContent newInstance(PrebookingTimeSelectionViewModel prebookingTimeSelectionViewModel) {
        return new PrebookingTimeSelectionBottomSheetContent(prebookingTimeSelectionViewModel);
    }

    /**
     * The provider must yield a PrebookingTimeSelectionViewModel, or the cast throws ClassCastException.
     */
    @Override
    public PrebookingTimeSelectionBottomSheetContent get() {
        return newInstance((PrebookingTimeSelectionViewModel) this.provider.get());
    }
}
