package app.booking;

import app.mapping3.MarkerMappersKt;
import app.payment.PaymentMethod.CallbackSource;
import app.notes.CancellationNote;

public abstract class PaymentStateResolver {
    /**
     * This may return null, so callers must handle an absent payment state.
     */
    public static final PaymentState resolve(MessageFeature.State.Loaded event) {

        return resolveCard(event);
    }

    // Only card payment methods produce a state; anything else yields null.
    private static final PaymentState resolveCard(
            MessageFeature.State.Loaded event) {

        CallbackSource paymentMethod = event.getRide().getPaymentMethod();

        CallbackSource.Card actual;
        if (paymentMethod instanceof CallbackSource.Card) {
            actual = (CallbackSource.Card) paymentMethod;

        } else {
            actual = null;
        }

        // Mapping is skipped for non-card methods, so toMarkerModel never receives null.
        CancellationNote markerModel = actual != null
                ? MarkerMappersKt.toMarkerModel(actual, event.getRide().getDetails(), event.getRide().getSettings())
                : null;

        // A card whose mapping yields null also produces no state.
        return markerModel != null ? new PaymentState.Card(markerModel) : null;
    }
}
