package ride.creation.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.map.MapFragment
import app.productselection.ProductSelectionViewModel
import app.rx.FragmentLifecycleHook

internal class ProductSelectionBottomSheetContent(
    private val viewModel: ProductSelectionViewModel,
) : FragmentLifecycleHook<MapFragment> {
    private val layout: @Composable (MapFragment) -> Unit = {
        val viewState by viewModel.state.collectAsStateWithLifecycle(ProductSelectionViewState(null, null))
        ProductSelectionContent(
            state = viewState,
            onConfirmClicked = viewModel::productConfirmed,
            onCloseClicked = viewModel::onProductSelectionCloseButtonClicked,
        )
    }

    /**
     * This returns the lambda held in the property, so every call gets the same instance.
     */
    override fun getLayout(): @Composable (MapFragment) -> Unit = layout
}
