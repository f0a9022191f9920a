package app.accessibility

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager

/** True while a screen reader (touch exploration) is on. */
fun isAccessibilityEnabled(view: View): Boolean =
    (view.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled
