package app.booking;

import app.mapping3.MarkerMappersKt;
import app.payment.PaymentMethod.CallbackSource;
import app.notes.CancellationNote;

public abstract class PaymentStateResolver {
    /**
     * This may return null, so callers must handle an absent payment state.
     */
    public static final PaymentState resolve(MessageFeature.State.Loaded state) {

        return resolveCard(state);
    }

    // Only card payment methods produce a state; anything else yields null.
    private static final PaymentState resolveCard(
            MessageFeature.State.Loaded state) {

        CallbackSource paymentMethod = state.getRide().getPaymentMethod();

        CallbackSource.Card card;
        if (paymentMethod instanceof CallbackSource.Card) {
            card = (CallbackSource.Card) paymentMethod;

        } else {
            card = null;
        }

        // Mapping is skipped for non-card methods, so toPaymentNote never receives null.
        CancellationNote note = card != null
                ? MarkerMappersKt.toPaymentNote(card, state.getRide().getDetails(), state.getRide().getSettings())
                : null;

        // A card whose mapping yields null also produces no state.
        return note != null ? new PaymentState.Card(note) : null;
    }
}
