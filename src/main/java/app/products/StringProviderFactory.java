/*
 * Returns the module's provided string, which must not be null.
 */
package app.products;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StringProviderFactory implements Factory {

  public static String resolveString(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideString());
  }
}
