/*
 * Builds a bottom sheet of option rows with a small DSL. Each option() block records a text, an
 * icon and a tap action. show() turns the recorded options, in order, into tappable rows of a new
 * BottomSheetDialog. Options added after show() appear only on the next show().
 */
package options

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import text.TextResource

/** A sheet of options from the bottom: `createBottomOptions { option { text(..); icon(..); onClick { } } }.show()`. */
fun Fragment.createBottomOptions(block: BottomOptions.() -> Unit): BottomOptions = BottomOptions(this).apply(block)

class BottomOptions internal constructor(private val fragment: Fragment) {
    // Insertion order is display order.
    private val options = mutableListOf<Option>()

    fun option(block: Option.() -> Unit) {
        options += Option().apply(block)
    }

    fun show() {
        val context = fragment.requireContext()
        // A new dialog is built on every show.
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            options.forEach { option ->
                addView(TextView(context).apply {
                    // An option without text gets an empty row.
                    text = option.text?.resolve(context)
                    gravity = Gravity.CENTER_VERTICAL
                    // Converts 56dp to pixels. At density 2.0 this gives 112 px, so each side gets
                    // 37 px of padding and the icon sits 28 px from the text.
                    minHeight = (56 * resources.displayMetrics.density).toInt()
                    setPadding(minHeight / 3, 0, minHeight / 3, 0)
                    option.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                    compoundDrawablePadding = minHeight / 4
                    // The sheet closes before the option's action runs; an option without an
                    // action only closes the sheet.
                    setOnClickListener { dialog.dismiss(); option.onClick?.invoke() }
                })
            }
        })
        dialog.show()
    }

    // Repeated setter calls keep the last value.
    class Option internal constructor() {
        internal var text: TextResource? = null
        @DrawableRes internal var icon: Int? = null
        internal var onClick: (() -> Unit)? = null

        fun text(text: TextResource) {
            this.text = text
        }

        fun icon(@DrawableRes icon: Int) {
            this.icon = icon
        }

        fun onClick(onClick: () -> Unit) {
            this.onClick = onClick
        }
    }
}
