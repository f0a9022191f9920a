/*
 * Holder-based singleton factory with no dependencies. Each get or newInstance call creates a new
 * SupportFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class SupportFactory implements Factory {

    private abstract static class Holder{
        static final SupportFactory INSTANCE = new SupportFactory();
    }

    public static SupportFactory getInstance() {
        return SupportFactory.Holder.INSTANCE;
    }

    public static SupportFeature newInstance() {
        return new SupportFeature();
    }

    @Override
    public SupportFeature get() {
        return newInstance();
    }
}
