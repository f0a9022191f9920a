/*
 * Holds the products to offer, with the selected and current product each optional.
 */
package app.booking

import booking.model.Product

data class ShowProductSelection(
    val products: List<Product>,
    val selectedProduct: Product?,
    val currentProduct: Product?,
)
