/*
 * Ticket contract that mixes a Kotlin Flow of events with an RxJava Observable of state. It has
 * setters for the id and the ticket list, plus selection, refresh, retry, open, close and dismiss
 * commands.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

import app.rideoptions.RideOption;

import java.util.List;

public interface TicketHost {
    void clear();

    kotlinx.coroutines.flow.Flow getTicketEvents();

    Observable getTicketState();

    void setTicketId(String ticketId);

    void setTickets(List tickets);

    void select(RideOption item, Object payload);

    void refresh();

    void retry();

    void dismiss();

    void open();

    void close();
}
