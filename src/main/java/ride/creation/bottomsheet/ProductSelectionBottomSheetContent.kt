/*
 * Shows the product-selection sheet on the map fragment and opens a single-choice dialog whenever
 * the view model asks for one. The layout renders the view model's state and sends confirm and
 * close taps to it. bind subscribes to productSelections, and each emission opens a dialog listing
 * product names; picking one selects it in the view model and closes the dialog.
 */
package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.map.MapFragment
import app.productselection.ProductSelectionViewModel
import app.rx.FragmentLifecycleHook
import app.rx.subscribe
import dialogs.AlertDialogBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ProductSelectionBottomSheetContent(
    private val viewModel: ProductSelectionViewModel,
) : FragmentLifecycleHook<MapFragment> {
    override val layout: @Composable (MapFragment) -> Unit = {
        val viewState by viewModel.state.collectAsStateWithLifecycle(ProductSelectionViewState(null, null))
        ProductSelectionContent(
            state = viewState,
            onConfirmClicked = viewModel::productConfirmed,
            onCloseClicked = viewModel::onProductSelectionCloseButtonClicked,
        )
    }

    /** The map's product button asks for the list of products; the one picked is selected. */
    override fun bind(fragment: MapFragment, disposables: CompositeDisposable) {
        // A new dialog opens for every emission, so two quick emissions stack two dialogs.
        subscribe(viewModel.productSelections, disposables) { selection ->
            val products = selection.products
            AlertDialogBuilder(fragment.requireContext())
                .setSingleChoiceItems(products.map { it.name }.toTypedArray(), products.indexOf(selection.selectedProduct)) { dialog, index ->
                    viewModel.selectProduct(products[index])
                    // The dialog is dismissed as soon as a product is picked, so no separate
                    // confirm button is needed.
                    dialog.dismiss()
                }
                .show()
        }
    }
}
