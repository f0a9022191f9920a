package app.booking;

import Zg.j_2;
import events.EventQueue;

/**
 * Wraps one event queue source. Each get() builds a new NavigationEventsProvider around the queue
 * fetched then.
 */
public final class ServiceFactory implements Zg.e_2 {
    private final j_2 eventQueue;

    public ServiceFactory(j_2 eventQueue2) {
        this.eventQueue = eventQueue2;
    }

    public static ServiceFactory create(j_2 eventQueue2) {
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
