/*
 * Clips a FrameLayout's children to a rounded-rectangle outline that follows the view's current
 * size.
 */
package com.dormeria.lib.ui.utils.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/** A frame whose content is clipped to a rounded bubble. */
class SpeechBubbleClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The 12 dp corner radius is turned into pixels by screen density, e.g. 36 px at
                // density 3.
                outline.setRoundRect(0, 0, view.width, view.height, 12 * resources.displayMetrics.density)
            }
        }
        // Without this the outline shapes only the shadow, not the drawn content.
        clipToOutline = true
    }
}
