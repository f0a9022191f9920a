/*
 * Defers building a BookingFeature. The constructor stores four untyped providers, and only get
 * resolves them. get casts each result to its expected type and calls newInstance. Every get call
 * asks all providers again and returns a separate feature. newInstance builds a feature directly
 * from ready values.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.reactivex.rxjava3.core.Scheduler;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.CoroutineScope;

/**
 * Four positional providers: ride id String, Scheduler, MutableStateFlow, coroutine scope.
 */
public final class BookingFactory implements Factory {
    private final Provider firstProvider;

    private final Provider secondProvider;

    private final Provider thirdProvider;

    private final Provider fourthProvider;

    public BookingFactory(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static BookingFactory create(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider
    ) {
        return new BookingFactory(
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider
        );
    }

    public static BookingFeature newInstance(
            String rideId,
            Scheduler scheduler,
            MutableStateFlow state,
            CoroutineScope coroutineScope
    ) {
        return new BookingFeature(
                rideId,
                scheduler,
                state,
                coroutineScope
        );
    }

    @Override
    public BookingFeature get() {
        // The casts are unchecked at compile time. A provider bound to the wrong type fails here
        // with ClassCastException, not when the factory is created. Arguments are evaluated left
        // to right, so providers after a failing cast are not asked.
        return newInstance(
                ((String) firstProvider.get()),
                ((Scheduler) secondProvider.get()),
                ((MutableStateFlow) thirdProvider.get()),
                ((CoroutineScope) fourthProvider.get())
        );
    }
}
