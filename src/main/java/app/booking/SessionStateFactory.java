package app.booking;

import Zg.j_2;
import feature.FeatureBuilder;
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
public final class SessionStateFactory implements Zg.e_2 {
    private final j_2 featureBuilder;

    private final j_2 productSelection;

    private final j_2 timeSelection;

    private final j_2 prebookingTime;

    private final j_2 origin;

    private final j_2 destination;

    private final j_2 fixedStation;

    private final j_2 options;

    private final j_2 offers;

    private final j_2 booking;

    public SessionStateFactory(j_2 featureBuilder2,
            j_2 productSelection2, j_2 timeSelection2,
            j_2 prebookingTime2, j_2 origin2, j_2 destination2,
            j_2 fixedStation2, j_2 options2, j_2 offers2,
            j_2 booking2) {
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

    public static SessionStateFactory create(j_2 featureBuilder2,
            j_2 productSelection2, j_2 timeSelection2,
            j_2 prebookingTime2, j_2 origin2, j_2 destination2,
            j_2 fixedStation2, j_2 options2, j_2 offers2,
            j_2 booking2) {
        // This only stores the sources. Nothing is fetched until get() runs.
        return new SessionStateFactory(featureBuilder2, productSelection2, timeSelection2, prebookingTime2, origin2, destination2, fixedStation2, options2, offers2, booking2);
    }

    /**
     * Arguments must follow the BookingContentSelector constructor order. origin and destination
     * share one type, so swapping them still compiles.
     */
    public static app.booking.BookingContentSelector newInstance(FeatureBuilder featureBuilder2, ProductSelectionBottomSheetContent productSelection2, TimeSelectionBottomSheetContent timeSelection2, PrebookingTimeSelectionBottomSheetContent prebookingTime2, LocationSelectionBottomSheetContent origin2, LocationSelectionBottomSheetContent destination2, FixedStationBottomSheetContent fixedStation2, OptionsBottomSheetContent options2, OffersBottomSheetContent offers2, BookingBottomSheetContent booking2) {
        return new app.booking.BookingContentSelector(featureBuilder2, productSelection2, timeSelection2, prebookingTime2, origin2, destination2, fixedStation2, options2, offers2, booking2);
    }

    @Override
    public app.booking.BookingContentSelector get() {

        // Arguments are evaluated left to right, so featureBuilder is fetched first. A source
        // yielding another type throws ClassCastException here, not at construction.
        return newInstance((FeatureBuilder) featureBuilder.get(),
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
