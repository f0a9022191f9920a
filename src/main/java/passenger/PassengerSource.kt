package passenger

/** A dependency that CheckoutFeature and ProfileFeature take as a constructor parameter; no member of it is called. */
interface PassengerSource
