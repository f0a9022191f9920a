package app.booking;

public interface SeatHost {
    void clear();

    zi.g_2 getSeatChanges();

    zi.g_2 getSeatState();

    zi.g_2 getSeats();

    zi.g_2 getSelectedSeats();

    void reset();

    /**
     * Seat ids must be non-null. No return value reports whether selection took effect.
     */
    void selectSeat(@org.jetbrains.annotations.NotNull
            String seatId);

    void deselectSeat(@org.jetbrains.annotations.NotNull
            String seatId);
}
