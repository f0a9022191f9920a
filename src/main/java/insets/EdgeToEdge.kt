/*
 * Afterwards the views must add inset padding themselves, as InsetsFitter does.
 */
package insets

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Lets the content draw behind the system bars.
 */
fun enableEdgeToEdgeDisplay(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
}
