/*
 * Stateless marker with one shared INSTANCE and a private constructor.
 */
package app.factories;

public final class LoadingStateHolder {

    public static final LoadingStateHolder INSTANCE = new LoadingStateHolder();

    private LoadingStateHolder() {
        super();
    }
}
