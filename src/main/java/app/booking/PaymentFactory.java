package app.booking;

import app.mapping.OfferSource;
import app.mapping.PaymentMapper;
import app.mapping.PaymentStore;

import Zg.j_2;
import feature.FeatureBuilder;

/**
 * Builds a new PaymentFeature per get(). paymentSource must yield an OfferSource.
 */
public final class PaymentFactory implements Zg.e_2 {
    private final j_2 paymentSource;

    private final j_2 paymentStore;

    private final j_2 paymentMapper;

    private final j_2 featureBuilder;

    public PaymentFactory(j_2 paymentSource2,
            j_2 paymentStore2, j_2 paymentMapper2,
            j_2 featureBuilder2) {
        this.paymentSource = paymentSource2;
        this.paymentStore = paymentStore2;
        this.paymentMapper = paymentMapper2;
        this.featureBuilder = featureBuilder2;
    }

    public static PaymentFactory create(j_2 paymentSource2,
            j_2 paymentStore2, j_2 paymentMapper2,
            j_2 featureBuilder2) {
        return new PaymentFactory(paymentSource2, paymentStore2, paymentMapper2, featureBuilder2);
    }

    /**
     * The feature builder is last here. Since all four types differ, misordering the arguments
     * fails to compile.
     */
    public static app.booking.PaymentFeature newInstance(OfferSource paymentSource2, PaymentStore paymentStore2, PaymentMapper paymentMapper2, FeatureBuilder featureBuilder2) {
        return new app.booking.PaymentFeature(paymentSource2, paymentStore2, paymentMapper2, featureBuilder2);
    }

    @Override
    public app.booking.PaymentFeature get() {

        return newInstance((OfferSource) paymentSource.get(),
                (PaymentStore) paymentStore.get(),
                (PaymentMapper) paymentMapper.get(),
                (FeatureBuilder) featureBuilder.get());
    }
}
