/*
 * Caches the first Stripe client it builds. Until then each getStripe() fetches the bootstrap
 * again, and a failed fetch returns null and caches nothing.
 */
package stripe.payment

import android.content.Context
import app.bootstrap.BootstrapRepositoryApi
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import com.stripe.android.Stripe

/**
 * The Stripe client with the app's publishable key on the provider's Stripe account (from the
 * provider's configuration), made once.
 */
class StripeRepository(
    private val context: Context,
    private val stripePublishableKey: String,
    private val bootstrapRepo: BootstrapRepositoryApi,
) : StripeAction {
    /**
     * Null until a bootstrap fetch succeeds; after that every call returns this client without
     * fetching.
     */
    private var stripe: Stripe? = null

    /**
     * The account id comes from the bootstrap's provider, so the client acts on the provider's
     * connected account.
     */
    override suspend fun getStripe(): Stripe? = stripe ?: (bootstrapRepo.fetchBootstrap() as? BootstrapResult.Success)?.let {
        Stripe(context, stripePublishableKey, it.bootstrap.provider.stripeAccountId).also { created -> stripe = created }
    }
}
