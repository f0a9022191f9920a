package app.booking;

import paymentactions.FormatMoneyAction;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import address.AddressFormatter;
import app.time.TimeFormatter;

/**
 * Builds a new PassengerFeature per get() from a feature builder and three formatting helpers for
 * addresses, money and time.
 */
public final class PassengerFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider addressFormatter;

    private final Provider formatMoneyAction;

    private final Provider timeFormatter;

    public PassengerFactory(Provider featureBuilder2,
            Provider addressFormatter2, Provider formatMoneyAction2,
            Provider timeFormatter2) {
        this.featureBuilder = featureBuilder2;
        this.addressFormatter = addressFormatter2;
        this.formatMoneyAction = formatMoneyAction2;
        this.timeFormatter = timeFormatter2;
    }

    public static PassengerFactory create(Provider featureBuilder2,
            Provider addressFormatter2, Provider formatMoneyAction2,
            Provider timeFormatter2) {
        return new PassengerFactory(featureBuilder2, addressFormatter2, formatMoneyAction2, timeFormatter2);
    }

    public static app.booking.PassengerFeature newInstance(
            CompositeKnot featureBuilder2, AddressFormatter addressFormatter2, FormatMoneyAction formatMoneyAction2, TimeFormatter timeFormatter2) {
        return new app.booking.PassengerFeature(featureBuilder2, addressFormatter2, formatMoneyAction2, timeFormatter2);
    }

    @Override
    public app.booking.PassengerFeature get() {

        // Each source is fetched in parameter order at call time. A wrongly typed source throws
        // ClassCastException.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (AddressFormatter) addressFormatter.get(),
                (FormatMoneyAction) formatMoneyAction.get(),
                (TimeFormatter) timeFormatter.get());
    }
}
