/*
 * Support chat contract: events as a Kotlin Flow, messages as an RxJava Observable, plus
 * sendMessage and clear.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface SupportHost {
    void clear();

    kotlinx.coroutines.flow.Flow getSupportEvents();

    Observable getSupportMessages();

    void sendMessage(@org.jetbrains.annotations.NotNull
            String message);
}
