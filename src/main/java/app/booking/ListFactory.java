/*
 * Builds a DialogEventStream around one EventQueue. get() resolves the queue provider on each call
 * and constructs a new stream; newInstance accepts a queue directly.
 */
package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.events.EventQueue;

public final class ListFactory implements Factory {
    private final Provider eventQueue;

    public ListFactory(Provider eventQueue) {
        this.eventQueue = eventQueue;
    }

    public static ListFactory create(Provider eventQueue) {
        return new ListFactory(eventQueue);
    }

    public static DialogEventStream newInstance(EventQueue eventQueue) {
        return new DialogEventStream(eventQueue);
    }

    @Override
    public DialogEventStream get() {
        return newInstance((EventQueue) eventQueue.get());
    }
}
