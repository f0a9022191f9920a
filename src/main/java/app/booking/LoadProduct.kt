package app.booking

/**
 * productId may be null, so receivers must handle a load that names no product.
 */
data class LoadProduct(val productId: String?)
