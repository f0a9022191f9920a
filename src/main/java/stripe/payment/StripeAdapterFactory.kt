/*
 * Wraps a StripeAction in a StripeAdapterImpl and returns it as a StripeAdapter.
 */
package stripe.payment

class StripeAdapterFactory {
    fun createStripeAdapter(getStripeAction: StripeAction): StripeAdapter {
        return StripeAdapterImpl(getStripeAction)
    }
}
