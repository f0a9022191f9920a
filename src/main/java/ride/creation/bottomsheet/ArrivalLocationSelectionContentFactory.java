package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.booking.LocationSelectionViewModel;

/**
 * Differs from the departure factory only in calling createArrivalContent.
 */
public final class ArrivalLocationSelectionContentFactory implements Factory {
    private final LocationSelectionModule module;
    private final Provider provider;

    public ArrivalLocationSelectionContentFactory(LocationSelectionModule locationSelectionModule, Provider provider) {
        this.module = locationSelectionModule;
        this.provider = provider;
    }

    public static ArrivalLocationSelectionContentFactory create(LocationSelectionModule locationSelectionModule, Provider provider) {
        return new ArrivalLocationSelectionContentFactory(locationSelectionModule, provider);
    }

    /**
     * The value returned by i_2.e is cast, so any other type throws ClassCastException.
     */
    public static LocationSelectionBottomSheetContent provide(LocationSelectionModule locationSelectionModule, LocationSelectionViewModel locationSelectionViewModel) {
        return (LocationSelectionBottomSheetContent) Preconditions.checkNotNullFromProvides(locationSelectionModule.createArrivalContent(locationSelectionViewModel));
    }

    @Override
    public LocationSelectionBottomSheetContent get() {
        return provide(this.module, (LocationSelectionViewModel) this.provider.get());
    }
}
