package app.booking;

import app.mapping.AreasContainPointAction;
import app.mapping.PaymentMapper;
import app.mapping.PaymentStore;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds a new PaymentFeature per get(). paymentSource must yield an AreasContainPointAction.
 */
public final class PaymentFactory implements Factory {
    private final Provider paymentSource;

    private final Provider paymentStore;

    private final Provider paymentMapper;

    private final Provider featureBuilder;

    public PaymentFactory(Provider paymentSource2,
            Provider paymentStore2, Provider paymentMapper2,
            Provider featureBuilder2) {
        this.paymentSource = paymentSource2;
        this.paymentStore = paymentStore2;
        this.paymentMapper = paymentMapper2;
        this.featureBuilder = featureBuilder2;
    }

    public static PaymentFactory create(Provider paymentSource2,
            Provider paymentStore2, Provider paymentMapper2,
            Provider featureBuilder2) {
        return new PaymentFactory(paymentSource2, paymentStore2, paymentMapper2, featureBuilder2);
    }

    /**
     * The feature builder is last here. Since all four types differ, misordering the arguments
     * fails to compile.
     */
    public static app.booking.PaymentFeature newInstance(AreasContainPointAction paymentSource2, PaymentStore paymentStore2, PaymentMapper paymentMapper2, CompositeKnot featureBuilder2) {
        return new app.booking.PaymentFeature(paymentSource2, paymentStore2, paymentMapper2, featureBuilder2);
    }

    @Override
    public app.booking.PaymentFeature get() {

        return newInstance((AreasContainPointAction) paymentSource.get(),
                (PaymentStore) paymentStore.get(),
                (PaymentMapper) paymentMapper.get(),
                (CompositeKnot) featureBuilder.get());
    }
}
