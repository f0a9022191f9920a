package app.booking;

import Zg.j_2;
import events.EventQueue;

/**
 * Each get() wraps the event queue fetched at that moment in a new DialogEventStream.
 */
public final class ListFactory implements Zg.e_2 {
    private final j_2 eventQueue;

    public ListFactory(j_2 eventQueue2) {
        this.eventQueue = eventQueue2;
    }

    public static ListFactory create(j_2 eventQueue2) {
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
