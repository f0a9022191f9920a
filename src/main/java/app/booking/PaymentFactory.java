/*
 * Assembles a PaymentFeature from an area-containment action, a PaymentStore, a PaymentMapper and
 * a CompositeKnot. The providers are held until get(), which resolves all four on every call and
 * forwards them to newInstance.
 */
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

    /**
     * The CompositeKnot is the last argument here, so it must stay last in create, newInstance and
     * the PaymentFeature constructor.
     */
    private final Provider featureBuilder;

    public PaymentFactory(Provider paymentSource,
            Provider paymentStore, Provider paymentMapper,
            Provider featureBuilder) {
        this.paymentSource = paymentSource;
        this.paymentStore = paymentStore;
        this.paymentMapper = paymentMapper;
        this.featureBuilder = featureBuilder;
    }

    public static PaymentFactory create(Provider paymentSource,
            Provider paymentStore, Provider paymentMapper,
            Provider featureBuilder) {
        return new PaymentFactory(paymentSource, paymentStore, paymentMapper, featureBuilder);
    }

    public static app.booking.PaymentFeature newInstance(AreasContainPointAction paymentSource, PaymentStore paymentStore, PaymentMapper paymentMapper, CompositeKnot featureBuilder) {
        return new app.booking.PaymentFeature(paymentSource, paymentStore, paymentMapper, featureBuilder);
    }

    @Override
    public app.booking.PaymentFeature get() {

        // Providers are called left to right: paymentSource, paymentStore, paymentMapper, then
        // featureBuilder. If one throws, the later ones are never called.
        return newInstance((AreasContainPointAction) paymentSource.get(),
                (PaymentStore) paymentStore.get(),
                (PaymentMapper) paymentMapper.get(),
                (CompositeKnot) featureBuilder.get());
    }
}
