package app.booking;

import Lh.o_2;

public interface PaymentHost {
    /**
     * Single getter for payment events. Nothing here changes payment state.
     */
    o_2 getPaymentEvents();
}
