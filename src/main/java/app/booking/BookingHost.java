/*
 * Booking contract. Booking data comes as a Kotlin Flow, and events, state and pickup times come
 * as RxJava Observables. It has setters for stops, time, options, round trip and two int passenger
 * counts, plus confirm, submit, cancel and reset.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

import trip.TripOptions;

import java.time.Instant;
import java.util.List;

public interface BookingHost {
    kotlinx.coroutines.flow.Flow getBookingFlow();

    Observable getBookingEvents();

    Observable getBookingState();

    void setStops(List stops);

    Observable getPickupTimes();

    void setRoundTrip(boolean roundTrip);

    void confirm();

    void setTime(@org.jetbrains.annotations.NotNull
            Instant time);

    void setOptions(@org.jetbrains.annotations.NotNull
            TripOptions options);

    void submit();

    void cancel();

    void reset();

    void setPassengers(int first, int second);
}
