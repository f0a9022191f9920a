/*
 * Holds the possibly null step for toggling the product-selection button's visibility.
 */
package app.booking

import booking.model.Step

data class ToggleProductSelectionButtonVisibility(val step: Step?)
