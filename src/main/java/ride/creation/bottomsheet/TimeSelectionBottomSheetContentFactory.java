package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.booking.LoginHost;

/**
 * Each call to get() constructs a new TimeSelectionBottomSheetContent and keeps nothing.
 */
public final class TimeSelectionBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public TimeSelectionBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static TimeSelectionBottomSheetContentFactory create(j_2 provider) {
        return new TimeSelectionBottomSheetContentFactory(provider);
    }

    public static TimeSelectionBottomSheetContent newInstance(LoginHost loginHost) {
        return new TimeSelectionBottomSheetContent(loginHost);
    }

    /**
     * Throws ClassCastException if the provider's value is not a LoginHost.
     */
    @Override
    public TimeSelectionBottomSheetContent get() {
        return newInstance((LoginHost) this.provider.get());
    }
}
