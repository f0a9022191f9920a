package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.booking.LocationHost;

/**
 * No instance is reused: get() always constructs a new FixedStationBottomSheetContent.
 */
public final class FixedStationBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public FixedStationBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static FixedStationBottomSheetContentFactory create(j_2 provider) {
        return new FixedStationBottomSheetContentFactory(provider);
    }

    public static FixedStationBottomSheetContent newInstance(LocationHost locationHost) {
        return new FixedStationBottomSheetContent(locationHost);
    }

    /**
     * The provider has to supply a LocationHost, or the cast fails at runtime.
     */
    @Override
    public FixedStationBottomSheetContent get() {
        return newInstance((LocationHost) this.provider.get());
    }
}
