package app.factories;

import Lh.b_2;

/**
 * Exposes the ticket as a b_2 value.
 */
public interface TicketSource {
    b_2 getTicket();
}
