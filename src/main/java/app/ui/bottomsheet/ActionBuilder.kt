/*
 * Collects the closing button's text and its tracking callback for the options-sheet DSL; if no
 * tracking block is set, a tap logs nothing.
 */
package app.ui.bottomsheet

import text.TextResource

/**
 * The closing button of an options sheet: its text and what is logged when it is tapped.
 */
class ActionBuilder internal constructor() {
    internal var text: TextResource = TextResource.of("")
    internal var onTrack: () -> Unit = {}

    fun text(text: TextResource) {
        this.text = text
    }

    fun tracking(block: () -> Unit) {
        onTrack = block
    }
}
