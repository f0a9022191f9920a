package app.booking;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.events.EventQueue;

/**
 * Each get() wraps the event queue fetched at that moment in a new DialogEventStream.
 */
public final class ListFactory implements Factory {
    private final Provider eventQueue;

    public ListFactory(Provider eventQueue2) {
        this.eventQueue = eventQueue2;
    }

    public static ListFactory create(Provider eventQueue2) {
        return new ListFactory(eventQueue2);
    }

    public static DialogEventStream newInstance(EventQueue eventQueue2) {
        return new DialogEventStream(eventQueue2);
    }

    @Override
    public DialogEventStream get() {
        return newInstance((EventQueue) eventQueue.get());
    }
}
