/*
 * Builds a BookingContentSelector from a CompositeKnot and nine bottom-sheet contents: product
 * selection, time selection, prebooking time, origin and destination location selection, fixed
 * station, options, offers and booking. The constructor and create only store the ten providers.
 * On each call, get() resolves every provider once in declared order, casts it to its content type
 * and passes them all through newInstance to the BookingContentSelector constructor.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import de.halfbit.knot3.CompositeKnot;
import ride.creation.bottomsheet.BookingBottomSheetContent;
import ride.creation.bottomsheet.FixedStationBottomSheetContent;
import ride.creation.bottomsheet.LocationSelectionBottomSheetContent;
import ride.creation.bottomsheet.OffersBottomSheetContent;
import ride.creation.bottomsheet.OptionsBottomSheetContent;
import ride.creation.bottomsheet.PrebookingTimeSelectionBottomSheetContent;
import ride.creation.bottomsheet.ProductSelectionBottomSheetContent;
import ride.creation.bottomsheet.TimeSelectionBottomSheetContent;

public final class SessionStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider productSelection;

    private final Provider timeSelection;

    /**
     * This provider is separate from timeSelection: it is cast to
     * PrebookingTimeSelectionBottomSheetContent, not TimeSelectionBottomSheetContent.
     */
    private final Provider prebookingTime;

    /**
     * origin and destination share the LocationSelectionBottomSheetContent type, so no cast can
     * catch a swap. The two must keep the same relative order in the constructor, create,
     * newInstance and get(), or the selector receives each in the other's slot.
     */
    private final Provider origin;

    private final Provider destination;

    private final Provider fixedStation;

    private final Provider options;

    private final Provider offers;

    private final Provider booking;

    public SessionStateFactory(Provider featureBuilder,
            Provider productSelection, Provider timeSelection,
            Provider prebookingTime, Provider origin, Provider destination,
            Provider fixedStation, Provider options, Provider offers,
            Provider booking) {
        this.featureBuilder = featureBuilder;
        this.productSelection = productSelection;
        this.timeSelection = timeSelection;
        this.prebookingTime = prebookingTime;
        this.origin = origin;
        this.destination = destination;
        this.fixedStation = fixedStation;
        this.options = options;
        this.offers = offers;
        this.booking = booking;
    }

    public static SessionStateFactory create(Provider featureBuilder,
            Provider productSelection, Provider timeSelection,
            Provider prebookingTime, Provider origin, Provider destination,
            Provider fixedStation, Provider options, Provider offers,
            Provider booking) {
        return new SessionStateFactory(featureBuilder, productSelection, timeSelection, prebookingTime, origin, destination, fixedStation, options, offers, booking);
    }

    public static app.booking.BookingContentSelector newInstance(CompositeKnot featureBuilder, ProductSelectionBottomSheetContent productSelection, TimeSelectionBottomSheetContent timeSelection, PrebookingTimeSelectionBottomSheetContent prebookingTime, LocationSelectionBottomSheetContent origin, LocationSelectionBottomSheetContent destination, FixedStationBottomSheetContent fixedStation, OptionsBottomSheetContent options, OffersBottomSheetContent offers, BookingBottomSheetContent booking) {
        return new app.booking.BookingContentSelector(featureBuilder, productSelection, timeSelection, prebookingTime, origin, destination, fixedStation, options, offers, booking);
    }

    @Override
    public app.booking.BookingContentSelector get() {

        // Providers are invoked left to right, featureBuilder first and booking last; a provider
        // that throws stops construction before the later providers are called.
        return newInstance((CompositeKnot) featureBuilder.get(),
                (ProductSelectionBottomSheetContent) productSelection.get(),
                (TimeSelectionBottomSheetContent) timeSelection.get(),
                (PrebookingTimeSelectionBottomSheetContent) prebookingTime.get(),
                (LocationSelectionBottomSheetContent) origin.get(),
                (LocationSelectionBottomSheetContent) destination.get(),
                (FixedStationBottomSheetContent) fixedStation.get(),
                (OptionsBottomSheetContent) options.get(),
                (OffersBottomSheetContent) offers.get(),
                (BookingBottomSheetContent) booking.get());
    }
}
