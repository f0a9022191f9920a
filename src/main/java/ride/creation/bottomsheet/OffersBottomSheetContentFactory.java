package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.booking.OffersSheetViewModel;

/**
 * Factory that builds OffersBottomSheetContent from an OffersSheetViewModel, which it reads from
 * the stored provider each time get runs.
 */
public final class OffersBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public OffersBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static OffersBottomSheetContentFactory create(Provider provider) {
        return new OffersBottomSheetContentFactory(provider);
    }

    /**
     * Static route for building the content directly from a view model, without the provider.
     */
    public static OffersBottomSheetContent newInstance(OffersSheetViewModel offersSheetViewModel) {
        return new OffersBottomSheetContent(offersSheetViewModel);
    }

    /**
     * Throws ClassCastException if the provider's value is not an OffersSheetViewModel.
     */
    @Override
    public OffersBottomSheetContent get() {
        return newInstance((OffersSheetViewModel) this.provider.get());
    }
}
