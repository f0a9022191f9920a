/*
 * Holds the product chosen in the sheet and the product already in use.
 */
package ride.creation.bottomsheet

import booking.model.Product

data class ProductSelectionViewState(val selectedProduct: Product?, val currentProduct: Product?) {

    /**
     * This decides whether the confirm button is enabled.
     */
    fun hasSelectedProduct(): Boolean = selectedProduct != null
}
