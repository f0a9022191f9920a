/*
 * Seat selection contract: Kotlin Flows for seats, selected seats, seat state and seat changes,
 * plus select and deselect by seat id, clear and reset.
 */
package app.booking;

public interface SeatHost {
    void clear();

    kotlinx.coroutines.flow.Flow getSeatChanges();

    kotlinx.coroutines.flow.Flow getSeatState();

    kotlinx.coroutines.flow.Flow getSeats();

    kotlinx.coroutines.flow.Flow getSelectedSeats();

    void reset();

    void selectSeat(@org.jetbrains.annotations.NotNull
            String seatId);

    void deselectSeat(@org.jetbrains.annotations.NotNull
            String seatId);
}
