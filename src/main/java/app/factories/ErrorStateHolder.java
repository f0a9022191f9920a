/*
 * Stateless marker with one shared INSTANCE; no other instances can be created.
 */
package app.factories;

public final class ErrorStateHolder {

    public static final ErrorStateHolder INSTANCE = new ErrorStateHolder();

    private ErrorStateHolder() {
        super();
    }
}
