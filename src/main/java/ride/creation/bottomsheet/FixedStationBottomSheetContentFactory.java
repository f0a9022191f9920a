package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.booking.LocationSelectionViewModel;

/**
 * Factory that builds FixedStationBottomSheetContent from a LocationSelectionViewModel, which it
 * reads from the stored provider on each call to get.
 */
public final class FixedStationBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public FixedStationBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static FixedStationBottomSheetContentFactory create(Provider provider) {
        return new FixedStationBottomSheetContentFactory(provider);
    }

    /**
     * Static route that builds the content directly from a given view model, skipping the
     * provider.
     */
    public static FixedStationBottomSheetContent newInstance(LocationSelectionViewModel locationSelectionViewModel) {
        return new FixedStationBottomSheetContent(locationSelectionViewModel);
    }

    /**
     * The provider has to supply a LocationSelectionViewModel, or the cast fails at runtime.
     */
    @Override
    public FixedStationBottomSheetContent get() {
        return newInstance((LocationSelectionViewModel) this.provider.get());
    }
}
