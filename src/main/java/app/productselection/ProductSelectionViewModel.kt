/*
 * Defines the contract between the product sheet and its view model. The state arrives as a
 * coroutine Flow, product selections come as an Rx Observable, and three calls report the user's
 * choices.
 */
package app.productselection

import app.booking.ShowProductSelection
import booking.model.Product
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import ride.creation.bottomsheet.ProductSelectionViewState

/**
 * The product sheet: the selected and the current product, confirming, closing, and the product
 * list the map's product button asks for.
 */
interface ProductSelectionViewModel {
    val state: Flow<ProductSelectionViewState>
    val productSelections: Observable<ShowProductSelection>

    fun productConfirmed(productCode: String)
    fun onProductSelectionCloseButtonClicked()
    fun selectProduct(product: Product)
}
