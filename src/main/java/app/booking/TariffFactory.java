package app.booking;

import store.AreaStore;

import app.time.TimeProvider;
import app.mapping.TariffSource;

import Zg.j_2;
import feature.FeatureBuilder;
import app.time.TimeFormatter;

/**
 * Builds a new TariffFeature per get() from five sources. The tariff store source must yield an
 * AreaStore.
 */
public final class TariffFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 timeFormatter;

    private final j_2 timeProvider;

    private final j_2 tariffSource;

    private final j_2 tariffStore;

    public TariffFactory(j_2 featureBuilder2,
            j_2 timeFormatter2, j_2 timeProvider2,
            j_2 tariffSource2, j_2 tariffStore2) {
        this.featureBuilder = featureBuilder2;
        this.timeFormatter = timeFormatter2;
        this.timeProvider = timeProvider2;
        this.tariffSource = tariffSource2;
        this.tariffStore = tariffStore2;
    }

    public static TariffFactory create(j_2 featureBuilder2,
            j_2 timeFormatter2, j_2 timeProvider2,
            j_2 tariffSource2, j_2 tariffStore2) {
        return new TariffFactory(featureBuilder2, timeFormatter2, timeProvider2, tariffSource2, tariffStore2);
    }

    /**
     * The last parameter is an AreaStore despite its name. The two time parameters have distinct
     * types, so swapping them will not compile.
     */
    public static app.booking.TariffFeature newInstance(FeatureBuilder featureBuilder2, TimeFormatter timeFormatter2, TimeProvider timeProvider2, TariffSource tariffSource2, AreaStore tariffStore2) {
        return new app.booking.TariffFeature(featureBuilder2, timeFormatter2, timeProvider2, tariffSource2, tariffStore2);
    }

    @Override
    public app.booking.TariffFeature get() {

        // Casts run in parameter order. A mismatch throws ClassCastException.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (TimeFormatter) timeFormatter.get(),
                (TimeProvider) timeProvider.get(),
                (TariffSource) tariffSource.get(),
                (AreaStore) tariffStore.get());
    }
}
