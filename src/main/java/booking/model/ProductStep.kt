/*
 * Lets code read the chosen product from any step implementing this, such as GestureStart.
 */
package booking.model

/** The product step; product is the one selected there. */
interface ProductStep {
    val product: Product?
}
