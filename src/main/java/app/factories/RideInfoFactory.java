package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.bootstrap.BootstrapRepositoryApi;

import app.reminder.RideObserver;

import app.time.TimeProvider;

/**
 * Each get() resolves all four providers in a fixed order and builds a new RideStateFeature.
 */
public final class RideInfoFactory implements e_2 {
    private final j_2 firstProvider;

    private final j_2 secondProvider;

    private final j_2 thirdProvider;

    private final j_2 fourthProvider;

    public RideInfoFactory(
            j_2 firstProvider,
            j_2 secondProvider,
            j_2 thirdProvider,
            j_2 fourthProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static RideInfoFactory create(
            j_2 firstProvider,
            j_2 secondProvider,
            j_2 thirdProvider,
            j_2 fourthProvider
    ) {
        return new RideInfoFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    /**
     * The refresh interval is passed on as a String, exactly as the provider gives it.
     */
    public static RideStateFeature newInstance(
            BootstrapRepositoryApi dataCache,
            String rideRefreshIntervalMs,
            RideObserver ticketReminder,
            TimeProvider timeProvider
    ) {
        return new RideStateFeature(
                dataCache,
                rideRefreshIntervalMs,
                ticketReminder,
                timeProvider
        );
    }

    @Override
    public RideStateFeature get() {
        // Each cast depends on provider position. A provider bound to the wrong type fails here
        // with ClassCastException.
        return newInstance(
                ((BootstrapRepositoryApi) firstProvider.get()),
                ((String) secondProvider.get()),
                ((RideObserver) thirdProvider.get()),
                ((TimeProvider) fourthProvider.get())
        );
    }
}
