/*
 * Carries the id of a product to load, and that id may be null.
 */
package app.booking

data class LoadSelectedProduct(val productId: String?)
