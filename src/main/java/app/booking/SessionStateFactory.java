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

/**
 * Builds a new BookingContentSelector on every get(). Each of the ten sources is fetched at that
 * moment, so nothing is cached between calls.
 */
public final class SessionStateFactory implements Factory {
    private final Provider featureBuilder;

    private final Provider productSelection;

    private final Provider timeSelection;

    private final Provider prebookingTime;

    private final Provider origin;

    private final Provider destination;

    private final Provider fixedStation;

    private final Provider options;

    private final Provider offers;

    private final Provider booking;

    public SessionStateFactory(Provider featureBuilder2,
            Provider productSelection2, Provider timeSelection2,
            Provider prebookingTime2, Provider origin2, Provider destination2,
            Provider fixedStation2, Provider options2, Provider offers2,
            Provider booking2) {
        this.featureBuilder = featureBuilder2;
        this.productSelection = productSelection2;
        this.timeSelection = timeSelection2;
        this.prebookingTime = prebookingTime2;
        this.origin = origin2;
        this.destination = destination2;
        this.fixedStation = fixedStation2;
        this.options = options2;
        this.offers = offers2;
        this.booking = booking2;
    }

    public static SessionStateFactory create(Provider featureBuilder2,
            Provider productSelection2, Provider timeSelection2,
            Provider prebookingTime2, Provider origin2, Provider destination2,
            Provider fixedStation2, Provider options2, Provider offers2,
            Provider booking2) {
        // This only stores the sources. Nothing is fetched until get() runs.
        return new SessionStateFactory(featureBuilder2, productSelection2, timeSelection2, prebookingTime2, origin2, destination2, fixedStation2, options2, offers2, booking2);
    }

    /**
     * Arguments must follow the BookingContentSelector constructor order. origin and destination
     * share one type, so swapping them still compiles.
     */
    public static app.booking.BookingContentSelector newInstance(CompositeKnot featureBuilder2, ProductSelectionBottomSheetContent productSelection2, TimeSelectionBottomSheetContent timeSelection2, PrebookingTimeSelectionBottomSheetContent prebookingTime2, LocationSelectionBottomSheetContent origin2, LocationSelectionBottomSheetContent destination2, FixedStationBottomSheetContent fixedStation2, OptionsBottomSheetContent options2, OffersBottomSheetContent offers2, BookingBottomSheetContent booking2) {
        return new app.booking.BookingContentSelector(featureBuilder2, productSelection2, timeSelection2, prebookingTime2, origin2, destination2, fixedStation2, options2, offers2, booking2);
    }

    @Override
    public app.booking.BookingContentSelector get() {

        // Arguments are evaluated left to right, so featureBuilder is fetched first. A source
        // yielding another type throws ClassCastException here, not at construction.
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
