/*
 * Callback that takes only a Kotlin Continuation and returns an untyped Object.
 */
package app.actions;

import kotlin.coroutines.Continuation;

public interface SuspendCallback {
    Object execute(Continuation continuation);
}
