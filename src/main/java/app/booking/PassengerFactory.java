package app.booking;

import money.FormatMoneyAction;

import Zg.j_2;
import feature.FeatureBuilder;
import address.AddressFormatter;
import app.time.TimeFormatter;

/**
 * Builds a new PassengerFeature per get() from a feature builder and three formatting helpers for
 * addresses, money and time.
 */
public final class PassengerFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 addressFormatter;

    private final j_2 formatMoneyAction;

    private final j_2 timeFormatter;

    public PassengerFactory(j_2 featureBuilder2,
            j_2 addressFormatter2, j_2 formatMoneyAction2,
            j_2 timeFormatter2) {
        this.featureBuilder = featureBuilder2;
        this.addressFormatter = addressFormatter2;
        this.formatMoneyAction = formatMoneyAction2;
        this.timeFormatter = timeFormatter2;
    }

    public static PassengerFactory create(j_2 featureBuilder2,
            j_2 addressFormatter2, j_2 formatMoneyAction2,
            j_2 timeFormatter2) {
        return new PassengerFactory(featureBuilder2, addressFormatter2, formatMoneyAction2, timeFormatter2);
    }

    public static app.booking.PassengerFeature newInstance(
            FeatureBuilder featureBuilder2, AddressFormatter addressFormatter2, FormatMoneyAction formatMoneyAction2, TimeFormatter timeFormatter2) {
        return new app.booking.PassengerFeature(featureBuilder2, addressFormatter2, formatMoneyAction2, timeFormatter2);
    }

    @Override
    public app.booking.PassengerFeature get() {

        // Each source is fetched in parameter order at call time. A wrongly typed source throws
        // ClassCastException.
        return newInstance((FeatureBuilder) featureBuilder.get(),
                (AddressFormatter) addressFormatter.get(),
                (FormatMoneyAction) formatMoneyAction.get(),
                (TimeFormatter) timeFormatter.get());
    }
}
