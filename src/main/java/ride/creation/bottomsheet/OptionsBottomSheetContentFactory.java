package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.booking.TicketHost;

/**
 * Each get() call creates a new OptionsBottomSheetContent; no instance is kept.
 */
public final class OptionsBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public OptionsBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static OptionsBottomSheetContentFactory create(j_2 provider) {
        return new OptionsBottomSheetContentFactory(provider);
    }

    public static OptionsBottomSheetContent newInstance(TicketHost ticketHost) {
        return new OptionsBottomSheetContent(ticketHost);
    }

    /**
     * A provider value that is not a TicketHost makes the cast throw.
     */
    @Override
    public OptionsBottomSheetContent get() {
        return newInstance((TicketHost) this.provider.get());
    }
}
