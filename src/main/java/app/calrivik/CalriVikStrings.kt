/*
 * Holds the ticket shop's string resource ids as plain Int values.
 */
package app.calrivik

/** The ticket shop's texts. */
object CalriVikStrings {
    val title: Int = R.string.calrivik_title
}
