/*
 * Records a Fit per view through fit, then applyInsets installs one insets listener per padded
 * view and asks the decor view to dispatch insets, so every listener runs with current values.
 */
package insets

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat

/**
 * Collects the views that fit the insets of a window, then applies them.
 */
class InsetsFitter(private val window: Window) {
    private val fits = mutableListOf<Pair<View, Fit>>()

    fun fit(view: View, fit: () -> Fit) {
        fits += view to fit()
    }

    fun applyInsets() {
        fits.forEach { (view, fit) ->
            when (fit) {
                is Fit.Padding -> ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                    val insets = windowInsets.getInsets(fit.insets.types)
                    // Replaces any padding from layout: system bars of 24 top and 48 bottom give
                    // the view 24 top and 48 bottom padding.
                    v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                    // Returned unconsumed so child views still receive the insets.
                    windowInsets
                }
                Fit.BottomSheet -> ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                    val insets = windowInsets.getInsets(Fit.SystemBars.types)
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                    windowInsets
                }
                Fit.None, Fit.SystemBars -> Unit
            }
        }
        ViewCompat.requestApplyInsets(window.decorView)
    }
}
