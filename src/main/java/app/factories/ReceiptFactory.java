/*
 * Stateless factory whose single instance lives in a holder that is created on first access. Every
 * get or newInstance call returns a new ReceiptFeature.
 */
package app.factories;

import dagger.internal.Factory;

public final class ReceiptFactory implements Factory {

    private abstract static class Holder{
        static final ReceiptFactory INSTANCE = new ReceiptFactory();
    }

    public static ReceiptFactory getInstance() {
        return ReceiptFactory.Holder.INSTANCE;
    }

    public static ReceiptFeature newInstance() {
        return new ReceiptFeature();
    }

    @Override
    public ReceiptFeature get() {
        return newInstance();
    }
}
