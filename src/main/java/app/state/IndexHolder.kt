/*
 * A read-only view of a selected position; implementers decide how it changes.
 */
package app.state

/** Holds the index of the selected entry. */
interface IndexHolder {
    val index: Int
}
