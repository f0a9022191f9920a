package app.factories;

import Zg.e_2;

public final class WalletFactory implements e_2 {

    /**
     * Holder idiom gives a lazily created singleton factory.
     */
    private abstract static class Holder{
        static final WalletFactory INSTANCE = new WalletFactory();
    }

    public static WalletFactory getInstance() {
        return WalletFactory.Holder.INSTANCE;
    }

    public static RideStatusFeature newInstance() {
        return new RideStatusFeature();
    }

    /**
     * A new RideStatusFeature is returned per call.
     */
    @Override
    public RideStatusFeature get() {
        return newInstance();
    }
}
