/*
 * Effect asking for a product load by origin and product id, either of which may be null.
 */
package app.booking

import app.location.Location

data class LoadProduct(val origin: Location?, val productId: String?)
