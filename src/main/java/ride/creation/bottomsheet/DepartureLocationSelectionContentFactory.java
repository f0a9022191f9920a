package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.i_2;
import Zg.j_2;

import app.booking.LocationHost;

/**
 * Matches the arrival factory except that it calls createDepartureViewModel.
 */
public final class DepartureLocationSelectionContentFactory implements e_2 {
    private final LocationSelectionModule module;
    private final j_2 provider;

    public DepartureLocationSelectionContentFactory(LocationSelectionModule locationSelectionModule, j_2 provider) {
        this.module = locationSelectionModule;
        this.provider = provider;
    }

    public static DepartureLocationSelectionContentFactory create(LocationSelectionModule locationSelectionModule, j_2 provider) {
        return new DepartureLocationSelectionContentFactory(locationSelectionModule, provider);
    }

    /**
     * The result of i_2.e is cast to the content type, and a mismatch throws ClassCastException.
     */
    public static LocationSelectionBottomSheetContent provide(LocationSelectionModule locationSelectionModule, LocationHost locationHost) {
        return (LocationSelectionBottomSheetContent) i_2.e(locationSelectionModule.createDepartureViewModel(locationHost));
    }

    @Override
    public LocationSelectionBottomSheetContent get() {
        return provide(this.module, (LocationHost) this.provider.get());
    }
}
