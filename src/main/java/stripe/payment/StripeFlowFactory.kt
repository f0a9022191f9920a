/*
 * Builds the StripeAction from a context, bootstrap repository and publishable key;
 * StripeRepository takes the key before the repository.
 */
package stripe.payment

import android.content.Context
import app.bootstrap.BootstrapRepositoryApi

class StripeFlowFactory {
    fun createStripeRepository(context: Context, bootstrapRepo: BootstrapRepositoryApi, stripePublishableKey: String): StripeAction = StripeRepository(context, stripePublishableKey, bootstrapRepo)
}
