package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.auth.AuthManager;

import app.booking.BookingModels;

import app.environment.EnvironmentGuard;

import app.state.MutableState;

import wi.P_2;

/**
 * Five positional providers. Their order must match the parameters of newInstance: auth,
 * environment, booking models, mutable state, coroutine scope.
 */
public final class RideDetailsFactory implements e_2 {
    private final j_2 firstProvider;

    private final j_2 secondProvider;

    private final j_2 thirdProvider;

    private final j_2 fourthProvider;

    private final j_2 fifthProvider;

    public RideDetailsFactory(
            j_2 firstProvider,
            j_2 secondProvider,
            j_2 thirdProvider,
            j_2 fourthProvider,
            j_2 fifthProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static RideDetailsFactory create(
            j_2 firstProvider,
            j_2 secondProvider,
            j_2 thirdProvider,
            j_2 fourthProvider,
            j_2 fifthProvider
    ) {
        return new RideDetailsFactory(
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider,
                fifthProvider
        );
    }

    /**
     * Passes arguments straight through in the same order as the RideDetailsFeature constructor.
     */
    public static RideDetailsFeature newInstance(
            AuthManager authManager,
            EnvironmentGuard environmentGuard,
            BookingModels rideSubscriptions,
            MutableState paymentRepository,
            P_2 coroutineScope
    ) {
        return new RideDetailsFeature(
                authManager,
                environmentGuard,
                rideSubscriptions,
                paymentRepository,
                coroutineScope
        );
    }

    @Override
    public RideDetailsFeature get() {
        // Each provider is resolved on every call and cast by position. A provider registered in
        // the wrong slot fails with ClassCastException.
        return newInstance(
                ((AuthManager) firstProvider.get()),
                ((EnvironmentGuard) secondProvider.get()),
                ((BookingModels) thirdProvider.get()),
                ((MutableState) fourthProvider.get()),
                ((P_2) fifthProvider.get())
        );
    }
}
