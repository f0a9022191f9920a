/*
 * Callback that takes two lists, an options object, a flag and a Continuation, and returns an
 * Object.
 */
package app.actions;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SuspendFetcher {
    Object fetch(List first, List second, Object options, boolean flag, Continuation continuation);
}
