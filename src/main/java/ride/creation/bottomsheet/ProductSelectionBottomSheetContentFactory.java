package ride.creation.bottomsheet;

import Zg.e_2;
import Zg.j_2;

import app.content.ProductSelectionHost;

/**
 * Every get() call yields a new ProductSelectionBottomSheetContent; this factory holds only the
 * provider.
 */
public final class ProductSelectionBottomSheetContentFactory implements e_2 {
    private final j_2 provider;

    public ProductSelectionBottomSheetContentFactory(j_2 provider) {
        this.provider = provider;
    }

    public static ProductSelectionBottomSheetContentFactory create(j_2 provider) {
        return new ProductSelectionBottomSheetContentFactory(provider);
    }

    public static ProductSelectionBottomSheetContent newInstance(ProductSelectionHost productSelectionHost) {
        return new ProductSelectionBottomSheetContent(productSelectionHost);
    }

    /**
     * The provider's object must be a ProductSelectionHost, or the cast throws ClassCastException.
     */
    @Override
    public ProductSelectionBottomSheetContent get() {
        return newInstance((ProductSelectionHost) this.provider.get());
    }
}
