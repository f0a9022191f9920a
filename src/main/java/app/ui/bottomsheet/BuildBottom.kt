/*
 * Builds a bottom sheet of tappable text rows from a small DSL. BuildBottom gathers BuildItem rows
 * and at most one ActionBuilder closing row. createBottomOptions turns each of them into a
 * TextView and stacks them vertically in a BottomSheetDialog. An option row closes the sheet
 * before it runs its action; the closing row logs first and then closes.
 */
package app.ui.bottomsheet

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The rows of an options sheet, in the order they are added, and its closing button.
 */
class BuildBottom internal constructor() {
    /**
     * Rows appear in the order in which option is called, and duplicate rows are kept.
     */
    internal val options = mutableListOf<BuildItem>()
    internal var closing: ActionBuilder? = null

    fun option(build: BuildItem.() -> Unit) {
        options += BuildItem().apply(build)
    }

    /**
     * There is only one closing row, so a second call replaces the first.
     */
    fun action(build: ActionBuilder.() -> Unit) {
        closing = ActionBuilder().apply(build)
    }
}

/**
 * A bottom sheet with one row per option; a tap on a row closes the sheet and runs the row's
 * action. Call show on it.
 */
fun Fragment.createBottomOptions(build: BuildBottom.() -> Unit): BottomSheetDialog {
    val context = requireContext()
    val sheet = BuildBottom().apply(build)
    val dialog = BottomSheetDialog(context)
    val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    sheet.options.forEach { option ->
        rows.addView(context.sheetRow(option.title.resolve(context), option.icon) {
            dialog.dismiss()
            option.onClick()
        })
    }
    sheet.closing?.let { closing ->
        rows.addView(context.sheetRow(closing.text.resolve(context), 0) {
            closing.onTrack()
            dialog.dismiss()
        })
    }
    dialog.setContentView(rows)
    return dialog
}

/** Shows the sheet that [build] describes. */
fun Fragment.showBottomOptions(build: BuildBottom.() -> Unit) {
    createBottomOptions(build).show()
}

/**
 * Builds one row: a text, an optional start icon and a click handler.
 */
private fun Context.sheetRow(text: String, icon: Int, onClick: () -> Unit): TextView = TextView(this).apply {
    // 16 dp in pixels, for example 42 px at density 2.625; the same value is used as padding on
    // every side and as the gap to the icon.
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
    setPadding(padding, padding, padding, padding)
    gravity = Gravity.CENTER_VERTICAL
    compoundDrawablePadding = padding
    setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    this.text = text
    setOnClickListener { onClick() }
}
