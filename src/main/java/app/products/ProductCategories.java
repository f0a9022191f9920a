/*
 * Keeps two filter labels built once when the class loads. hasExtras is true when a product has
 * more than one option or any extras: one option with no extras gives false, and two options give
 * true.
 */
package app.products;

import com.dormeria.lib.api.v1.models.ApiProduct;

import text.TextResource;

import app.strings.ResourceIds;

public abstract class ProductCategories {
  private static final TextResource primaryFilter = TextResource.CREATOR.of(ResourceIds.primaryFilterLabel);

  private static final TextResource secondaryFilter = TextResource.CREATOR.of(ResourceIds.secondaryFilterLabel);

  public static final TextResource getPrimary() {
    return primaryFilter;
  }

  public static final TextResource getSecondary() {
    return secondaryFilter;
  }

  public static final boolean hasExtras(ApiProduct product) {
    return needsExtras(product);
  }

  private static final boolean needsExtras(ApiProduct product) {
    return product.getOptions().size() > 1 || !product.getExtras()
        .isEmpty();
  }
}
