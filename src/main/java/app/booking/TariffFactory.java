/*
 * Builds a TariffFeature from a CompositeKnot, a TimeFormatter, a TimeProvider, a TariffSource and
 * an AreaStore. The five providers are kept untouched until get(). Each get() resolves every
 * provider once, in order, casts it and passes the results through newInstance to the
 * TariffFeature constructor.
 */
package app.booking;

import store.AreaStore;

import app.time.TimeProvider;
import app.mapping.TariffSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.time.TimeFormatter;

public final class TariffFactory implements Factory {
    private final Provider featureBuilder;

    /**
     * timeFormatter and timeProvider have different types, so swapping their providers fails at a
     * cast in get().
     */
    private final Provider timeFormatter;

    private final Provider timeProvider;

    private final Provider tariffSource;

    /**
     * Cast to store.AreaStore, the same type AreaFactory injects under the name areaStore.
     */
    private final Provider tariffStore;

    public TariffFactory(Provider featureBuilder,
            Provider timeFormatter, Provider timeProvider,
            Provider tariffSource, Provider tariffStore) {
        this.featureBuilder = featureBuilder;
        this.timeFormatter = timeFormatter;
        this.timeProvider = timeProvider;
        this.tariffSource = tariffSource;
        this.tariffStore = tariffStore;
    }

    public static TariffFactory create(Provider featureBuilder,
            Provider timeFormatter, Provider timeProvider,
            Provider tariffSource, Provider tariffStore) {
        return new TariffFactory(featureBuilder, timeFormatter, timeProvider, tariffSource, tariffStore);
    }

    public static app.booking.TariffFeature newInstance(CompositeKnot featureBuilder, TimeFormatter timeFormatter, TimeProvider timeProvider, TariffSource tariffSource, AreaStore tariffStore) {
        return new app.booking.TariffFeature(featureBuilder, timeFormatter, timeProvider, tariffSource, tariffStore);
    }

    @Override
    public app.booking.TariffFeature get() {

        return newInstance((CompositeKnot) featureBuilder.get(),
                (TimeFormatter) timeFormatter.get(),
                (TimeProvider) timeProvider.get(),
                (TariffSource) tariffSource.get(),
                (AreaStore) tariffStore.get());
    }
}
