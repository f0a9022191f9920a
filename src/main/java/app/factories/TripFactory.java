/*
 * Stateless factory whose holder singleton is created on first access. Every get or newInstance
 * call returns a new TripFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class TripFactory implements Factory {

    private abstract static class Holder{
        static final TripFactory INSTANCE = new TripFactory();
    }

    public static TripFactory getInstance() {
        return TripFactory.Holder.INSTANCE;
    }

    public static TripFeature newInstance() {
        return new TripFeature();
    }

    @Override
    public TripFeature get() {
        return newInstance();
    }
}
