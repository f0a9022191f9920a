package actions

/** A dependency that RefundFeature takes as a constructor parameter; no member of it is called. */
interface RideMapper
