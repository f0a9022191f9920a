/*
 * Stores five untyped providers and resolves all of them on each get. They are read in positional
 * order: bootstrap repository, environment guard, relay, state flow and coroutine scope. get casts
 * each result and passes them to newInstance, which also accepts the five values directly. Each
 * get returns a distinct RideDetailsFeature, although the providers may hand back shared objects.
 */
package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.bootstrap.BootstrapRepositoryApi;

import com.jakewharton.rxrelay3.PublishRelay;

import app.environment.EnvironmentGuard;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.CoroutineScope;

public final class RideDetailsFactory implements Factory {
    private final Provider firstProvider;

    private final Provider secondProvider;

    private final Provider thirdProvider;

    private final Provider fourthProvider;

    private final Provider fifthProvider;

    /**
     * The parameters are all raw Provider. Passing two of them in the wrong order still compiles,
     * but it breaks at the matching casts in get.
     */
    public RideDetailsFactory(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider,
            Provider fifthProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static RideDetailsFactory create(
            Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider,
            Provider fifthProvider
    ) {
        return new RideDetailsFactory(
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider,
                fifthProvider
        );
    }

    public static RideDetailsFeature newInstance(
            BootstrapRepositoryApi bootstrapRepository,
            EnvironmentGuard environmentGuard,
            PublishRelay signaler,
            MutableStateFlow state,
            CoroutineScope coroutineScope
    ) {
        return new RideDetailsFeature(
                bootstrapRepository,
                environmentGuard,
                signaler,
                state,
                coroutineScope
        );
    }

    @Override
    public RideDetailsFeature get() {
        // Each cast must match the provider's position. A mismatch throws ClassCastException here,
        // and since arguments are evaluated left to right, providers after the failing one are not
        // asked.
        return newInstance(
                ((BootstrapRepositoryApi) firstProvider.get()),
                ((EnvironmentGuard) secondProvider.get()),
                ((PublishRelay) thirdProvider.get()),
                ((MutableStateFlow) fourthProvider.get()),
                ((CoroutineScope) fifthProvider.get())
        );
    }
}
