/*
 * Holds the drawer's raw data: Init before loading, then Ready with plain strings, API product
 * models and product features.
 */
package navigation.drawer

import com.dormeria.lib.api.v1.models.ApiProduct
import product.ProductFeatures
import product.ProductLogo

sealed interface DrawerViewState {
    data object Init : DrawerViewState

    data class Ready(
        val firstName: String,
        val lastName: String,
        val features: ProductFeatures,
        val selectedProduct: ApiProduct,
        val products: List<ApiProduct>,
        val logo: ProductLogo?,
        val imprintUrl: String,
        val environment: String?,
    ) : DrawerViewState
}
