package insets

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat

/**
 * Collects the views that fit the insets of a window, then applies them.
 */
class InsetsFitter(private val window: Window) {
    private val fits = mutableListOf<Pair<View, Fit.Padding>>()

    fun fit(view: View, fit: () -> Fit.Padding) {
        fits += view to fit()
    }

    fun applyInsets() {
        fits.forEach { (view, fit) ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val insets = windowInsets.getInsets(fit.insets.types)
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }
        }
        ViewCompat.requestApplyInsets(window.decorView)
    }
}
