/*
 * Stateless factory held in a lazily created holder singleton. Each get or newInstance call builds
 * a new ServiceFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory {

    private abstract static class Holder{
        static final ServiceFactory INSTANCE = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return ServiceFactory.Holder.INSTANCE;
    }

    public static ServiceFeature newInstance() {
        return new ServiceFeature();
    }

    @Override
    public ServiceFeature get() {
        return newInstance();
    }
}
