package app.booking;

import Lh.o_2;

import trip.TripOptions;

import java.time.Instant;
import java.util.List;

public interface BookingHost {
    zi.g_2 getBookingFlow();

    o_2 getBookingEvents();

    o_2 getBookingState();

    void setStops(List stops);

    o_2 getPickupTimes();

    void setRoundTrip(boolean roundTrip);

    void confirm();

    void setTime(@org.jetbrains.annotations.NotNull
            Instant time);

    void setOptions(@org.jetbrains.annotations.NotNull
            TripOptions options);

    void submit();

    void cancel();

    void reset();

    /**
     * Takes two passenger counts as plain ints, and nothing here bounds them. setStops also takes
     * an unchecked raw List.
     */
    void setPassengers(int first, int second);
}
