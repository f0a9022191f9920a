package app.booking;

import Lh.o_2;

public interface SupportHost {
    void clear();

    zi.g_2 getSupportEvents();

    o_2 getSupportMessages();

    /**
     * The message must be non-null. The interface places no length limit on it.
     */
    void sendMessage(@org.jetbrains.annotations.NotNull
            String message);
}
