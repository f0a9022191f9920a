package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.events.EventQueue;

/**
 * Wraps one event queue source. Each get() builds a new NavigationEventsProvider around the queue
 * fetched then.
 */
public final class ServiceFactory implements Factory {
    private final Provider eventQueue;

    public ServiceFactory(Provider eventQueue2) {
        this.eventQueue = eventQueue2;
    }

    public static ServiceFactory create(Provider eventQueue2) {
        return new ServiceFactory(eventQueue2);
    }

    public static NavigationEventsProvider newInstance(
            EventQueue eventQueue2) {
        return new NavigationEventsProvider(eventQueue2);
    }

    @Override
    public NavigationEventsProvider get() {
        return newInstance((EventQueue) eventQueue.get());
    }
}
