package app.factories;

import io.reactivex.rxjava3.core.Completable;

/**
 * Exposes the ticket as a Completable.
 */
public interface TicketSource {
    Completable getTicket();
}
