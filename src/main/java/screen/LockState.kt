/*
 * A single-method interface, so a screen can implement it alongside its own superclass.
 */
package screen

/**
 * Implemented by a screen that decides whether the side drawer may open while it is on top.
 */
interface LockState {
    fun allowsDrawer(): Boolean
}
