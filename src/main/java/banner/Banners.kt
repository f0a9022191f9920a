/*
 * Shows a Snackbar on the provider's anchor view, tinted by banner type, with white text.
 */
package banner

import android.graphics.Color
import com.google.android.material.snackbar.Snackbar
import snackbar.SnackbarAnchorProvider

/**
 * Shows [message] as a banner at the bottom of the screen, red for errors.
 */
fun showBanner(anchorProvider: SnackbarAnchorProvider, type: BannerType, message: String) {
    // LENGTH_LONG keeps the banner up for the longer of the standard Snackbar durations.
    Snackbar.make(anchorProvider.snackbarAnchor, message, Snackbar.LENGTH_LONG).apply {
        setBackgroundTint(
            when (type) {
                BannerType.Info -> Color.rgb(0x15, 0x65, 0xC0)
                BannerType.Error -> Color.rgb(0xC6, 0x28, 0x28)
            },
        )
        setTextColor(Color.WHITE)
    }.show()
}
