/*
 * Holder-based singleton factory that takes no providers. Each get or newInstance call returns a
 * new ShuttleClickFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class VoucherFactory implements Factory {

    private abstract static class Holder{
        static final VoucherFactory INSTANCE = new VoucherFactory();
    }

    public static VoucherFactory getInstance() {
        return VoucherFactory.Holder.INSTANCE;
    }

    public static ShuttleClickFeature newInstance() {
        return new ShuttleClickFeature();
    }

    @Override
    public ShuttleClickFeature get() {
        return newInstance();
    }
}
