package receipt

/** A dependency that ReceiptFeature takes as a constructor parameter; no member of it is called. */
interface ReceiptSource
