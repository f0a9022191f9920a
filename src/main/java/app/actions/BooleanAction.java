/*
 * Callback with no arguments that returns a boolean result.
 */
package app.actions;

public interface BooleanAction {
    boolean invoke();
}
