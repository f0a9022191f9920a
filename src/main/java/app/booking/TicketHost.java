package app.booking;

import Lh.o_2;

import ticket.TicketItem;

import java.util.List;

/**
 * setTickets takes a raw List, so element types are not checked at compile time.
 */
public interface TicketHost {
    void clear();

    zi.g_2 getTicketEvents();

    o_2 getTicketState();

    void setTicketId(String ticketId);

    void setTickets(List tickets);

    void select(TicketItem item, Object payload);

    void refresh();

    void retry();

    void dismiss();

    void open();

    void close();
}
