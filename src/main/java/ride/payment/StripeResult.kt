/*
 * Carries a request code and an optional result intent, which may be null.
 */
package ride.payment

import android.content.Intent

internal data class StripeResult(val requestCode: Int, val data: Intent?)
