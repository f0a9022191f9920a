package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.productselection.ProductSelectionViewModel;

/**
 * Factory that builds ProductSelectionBottomSheetContent from a ProductSelectionViewModel, which
 * it reads from the stored provider on each call to get.
 */
public final class ProductSelectionBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public ProductSelectionBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static ProductSelectionBottomSheetContentFactory create(Provider provider) {
        return new ProductSelectionBottomSheetContentFactory(provider);
    }

    /**
     * Static route that builds the content directly from a given view model, bypassing the
     * provider.
     */
    public static ProductSelectionBottomSheetContent newInstance(ProductSelectionViewModel productSelectionViewModel) {
        return new ProductSelectionBottomSheetContent(productSelectionViewModel);
    }

    /**
     * The provider's object must be a ProductSelectionViewModel, or the cast throws ClassCastException.
     */
    @Override
    public ProductSelectionBottomSheetContent get() {
        return newInstance((ProductSelectionViewModel) this.provider.get());
    }
}
