/*
 * Builds a PassengerFeature from a CompositeKnot plus an AddressFormatter, a FormatMoneyAction and
 * a TimeFormatter. The constructor and create only store the four providers. On each call, get()
 * resolves them in constructor order, casts each and passes them through newInstance to the
 * PassengerFeature constructor, so every call yields a new feature.
 */
package app.booking;

import paymentactions.FormatMoneyAction;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import address.AddressFormatter;
import app.time.TimeFormatter;

public final class PassengerFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider addressFormatter;

    private final Provider formatMoneyAction;

    private final Provider timeFormatter;

    public PassengerFactory(Provider featureBuilder,
            Provider addressFormatter, Provider formatMoneyAction,
            Provider timeFormatter) {
        this.featureBuilder = featureBuilder;
        this.addressFormatter = addressFormatter;
        this.formatMoneyAction = formatMoneyAction;
        this.timeFormatter = timeFormatter;
    }

    public static PassengerFactory create(Provider featureBuilder,
            Provider addressFormatter, Provider formatMoneyAction,
            Provider timeFormatter) {
        return new PassengerFactory(featureBuilder, addressFormatter, formatMoneyAction, timeFormatter);
    }

    public static app.booking.PassengerFeature newInstance(
            CompositeKnot featureBuilder, AddressFormatter addressFormatter, FormatMoneyAction formatMoneyAction, TimeFormatter timeFormatter) {
        return new app.booking.PassengerFeature(featureBuilder, addressFormatter, formatMoneyAction, timeFormatter);
    }

    @Override
    public app.booking.PassengerFeature get() {

        // Each cast must match its provider: a wrong type throws ClassCastException, and a null
        // passes through to the constructor.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (AddressFormatter) addressFormatter.get(),
                (FormatMoneyAction) formatMoneyAction.get(),
                (TimeFormatter) timeFormatter.get());
    }
}
