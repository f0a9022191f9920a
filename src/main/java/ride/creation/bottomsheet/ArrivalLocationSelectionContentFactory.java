package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.i_2;
import Zg.j_2;

import app.booking.LocationHost;

/**
 * Differs from the departure factory only in calling createArrivalViewModel.
 */
public final class ArrivalLocationSelectionContentFactory implements e_2 {
    private final LocationSelectionModule module;
    private final j_2 provider;

    public ArrivalLocationSelectionContentFactory(LocationSelectionModule locationSelectionModule, j_2 provider) {
        this.module = locationSelectionModule;
        this.provider = provider;
    }

    public static ArrivalLocationSelectionContentFactory create(LocationSelectionModule locationSelectionModule, j_2 provider) {
        return new ArrivalLocationSelectionContentFactory(locationSelectionModule, provider);
    }

    /**
     * The value returned by i_2.e is cast, so any other type throws ClassCastException.
     */
    public static LocationSelectionBottomSheetContent provide(LocationSelectionModule locationSelectionModule, LocationHost locationHost) {
        return (LocationSelectionBottomSheetContent) i_2.e(locationSelectionModule.createArrivalViewModel(locationHost));
    }

    @Override
    public LocationSelectionBottomSheetContent get() {
        return provide(this.module, (LocationHost) this.provider.get());
    }
}
