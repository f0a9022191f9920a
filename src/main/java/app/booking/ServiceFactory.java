/*
 * Builds a NavigationEventsProvider around one EventQueue. Each get() resolves the queue provider
 * and constructs a new instance through newInstance, in the same shape as ListFactory.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.events.EventQueue;

public final class ServiceFactory implements Factory {
    private final Provider eventQueue;

    public ServiceFactory(Provider eventQueue) {
        this.eventQueue = eventQueue;
    }

    public static ServiceFactory create(Provider eventQueue) {
        return new ServiceFactory(eventQueue);
    }

    public static NavigationEventsProvider newInstance(
            EventQueue eventQueue) {
        return new NavigationEventsProvider(eventQueue);
    }

    @Override
    public NavigationEventsProvider get() {
        return newInstance((EventQueue) eventQueue.get());
    }
}
