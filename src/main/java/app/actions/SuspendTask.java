/*
 * Callback that takes only a Kotlin Continuation and returns an untyped Object.
 */
package app.actions;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
    Object perform(Continuation continuation);
}
