/*
 * Supplies DefaultFeature, which needs no dependencies. The factory itself is shared, yet each
 * get() builds a new DefaultFeature.
 */
package app.booking;

public final class SingletonFactory implements dagger.internal.Factory {
    public static SingletonFactory getInstance() {
        return Holder.instance;
    }

    public static app.booking.DefaultFeature newInstance() {
        return new app.booking.DefaultFeature();
    }

    @Override
    public app.booking.DefaultFeature get() {
        return newInstance();
    }

    /**
     * The JVM creates the instance lazily, once, when getInstance first touches this class.
     */
    private abstract static class Holder {
        static final SingletonFactory instance = new SingletonFactory();
    }
}
