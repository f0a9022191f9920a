/*
 * Declares start, stop and sync; sync takes a Kotlin Continuation, the suspend-function calling
 * form.
 */
package app.booking;

import kotlin.coroutines.Continuation;

public interface SyncHost {
    void start();

    Object sync(@org.jetbrains.annotations.NotNull
            Continuation continuation);

    void stop();
}
