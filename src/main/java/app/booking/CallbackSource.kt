/*
 * A single-method interface the map screen forwards its back presses to.
 */
package app.booking

/** Takes the map screen's back presses. */
interface CallbackSource {
    fun onBackPressed()
}
