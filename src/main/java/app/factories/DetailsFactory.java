/*
 * Stateless factory reached through a holder singleton that is created on first access. Each get
 * or newInstance call returns a new DetailsFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class DetailsFactory implements Factory {

    private abstract static class Holder{
        static final DetailsFactory INSTANCE = new DetailsFactory();
    }

    public static DetailsFactory getInstance() {
        return DetailsFactory.Holder.INSTANCE;
    }

    public static DetailsFeature newInstance() {
        return new DetailsFeature();
    }

    @Override
    public DetailsFeature get() {
        return newInstance();
    }
}
