/*
 * Stateless marker with one shared INSTANCE; the private constructor blocks other instances.
 */
package app.factories;

public final class EmptyStateHolder {

    public static final EmptyStateHolder INSTANCE = new EmptyStateHolder();

    private EmptyStateHolder() {
        super();
    }
}
