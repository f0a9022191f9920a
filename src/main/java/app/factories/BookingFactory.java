package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.repository.RideRepository;

import app.state.MutableState;

import wi.P_2;

/**
 * Four positional providers: ride id String, RideRepository, MutableState, coroutine scope.
 */
public final class BookingFactory implements e_2 {
    private final j_2 firstProvider;

    private final j_2 secondProvider;

    private final j_2 thirdProvider;

    private final j_2 fourthProvider;

    public BookingFactory(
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

    public static BookingFactory create(
            j_2 firstProvider,
            j_2 secondProvider,
            j_2 thirdProvider,
            j_2 fourthProvider
    ) {
        return new BookingFactory(
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider
        );
    }

    /**
     * The ride id is the first argument. It comes from the first provider, not from the
     * repository.
     */
    public static BookingFeature newInstance(
            String rideId,
            RideRepository rideRepository,
            MutableState rideCoordinator,
            P_2 coroutineScope
    ) {
        return new BookingFeature(
                rideId,
                rideRepository,
                rideCoordinator,
                coroutineScope
        );
    }

    @Override
    public BookingFeature get() {
        // Each get() resolves all providers again and builds a new BookingFeature. The casts
        // depend on provider position.
        return newInstance(
                ((String) firstProvider.get()),
                ((RideRepository) secondProvider.get()),
                ((MutableState) thirdProvider.get()),
                ((P_2) fourthProvider.get())
        );
    }
}
