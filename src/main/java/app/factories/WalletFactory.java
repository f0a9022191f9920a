/*
 * Stateless factory reached through a holder singleton. Each get or newInstance call returns a new
 * RideStatusFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class WalletFactory implements Factory {

    private abstract static class Holder{
        static final WalletFactory INSTANCE = new WalletFactory();
    }

    public static WalletFactory getInstance() {
        return WalletFactory.Holder.INSTANCE;
    }

    public static RideStatusFeature newInstance() {
        return new RideStatusFeature();
    }

    @Override
    public RideStatusFeature get() {
        return newInstance();
    }
}
