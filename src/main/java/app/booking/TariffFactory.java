package app.booking;

import store.AreaStore;

import app.time.TimeProvider;
import app.mapping.TariffSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import app.time.TimeFormatter;

/**
 * Builds a new TariffFeature per get() from five sources. The tariff store source must yield an
 * AreaStore.
 */
public final class TariffFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider timeFormatter;

    private final Provider timeProvider;

    private final Provider tariffSource;

    private final Provider tariffStore;

    public TariffFactory(Provider featureBuilder2,
            Provider timeFormatter2, Provider timeProvider2,
            Provider tariffSource2, Provider tariffStore2) {
        this.featureBuilder = featureBuilder2;
        this.timeFormatter = timeFormatter2;
        this.timeProvider = timeProvider2;
        this.tariffSource = tariffSource2;
        this.tariffStore = tariffStore2;
    }

    public static TariffFactory create(Provider featureBuilder2,
            Provider timeFormatter2, Provider timeProvider2,
            Provider tariffSource2, Provider tariffStore2) {
        return new TariffFactory(featureBuilder2, timeFormatter2, timeProvider2, tariffSource2, tariffStore2);
    }

    /**
     * The last parameter is an AreaStore despite its name. The two time parameters have distinct
     * types, so swapping them will not compile.
     */
    public static app.booking.TariffFeature newInstance(CompositeKnot featureBuilder2, TimeFormatter timeFormatter2, TimeProvider timeProvider2, TariffSource tariffSource2, AreaStore tariffStore2) {
        return new app.booking.TariffFeature(featureBuilder2, timeFormatter2, timeProvider2, tariffSource2, tariffStore2);
    }

    @Override
    public app.booking.TariffFeature get() {

        // Casts run in parameter order. A mismatch throws ClassCastException.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (TimeFormatter) timeFormatter.get(),
                (TimeProvider) timeProvider.get(),
                (TariffSource) tariffSource.get(),
                (AreaStore) tariffStore.get());
    }
}
