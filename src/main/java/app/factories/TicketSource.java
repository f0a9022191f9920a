package app.factories;

import io.reactivex.rxjava3.core.Completable;

/**
 * Exposes the ticket as a b_2 value.
 */
public interface TicketSource {
    Completable getTicket();
}
