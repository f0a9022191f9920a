/*
 * Dependency-injection factory for arrival location bottom-sheet content. get asks the provider
 * for a view model and passes it, with the stored module, to the static provide method, which
 * calls createArrivalContent.
 */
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
    /**
     * Supplies the LocationSelectionViewModel that the module receives; get casts its value.
     */
    private final Provider provider;

    public ArrivalLocationSelectionContentFactory(LocationSelectionModule locationSelectionModule, Provider provider) {
        this.module = locationSelectionModule;
        this.provider = provider;
    }

    /**
     * Static entry point that only calls the constructor.
     */
    public static ArrivalLocationSelectionContentFactory create(LocationSelectionModule locationSelectionModule, Provider provider) {
        return new ArrivalLocationSelectionContentFactory(locationSelectionModule, provider);
    }

    /**
     * checkNotNullFromProvides throws if the module returns null.
     */
    public static LocationSelectionBottomSheetContent provide(LocationSelectionModule locationSelectionModule, LocationSelectionViewModel locationSelectionViewModel) {
        return Preconditions.checkNotNullFromProvides(locationSelectionModule.createArrivalContent(locationSelectionViewModel));
    }

    @Override
    public LocationSelectionBottomSheetContent get() {
        // Asks the provider on every call; a value that is not a LocationSelectionViewModel makes
        // this cast throw.
        return provide(this.module, (LocationSelectionViewModel) this.provider.get());
    }
}
