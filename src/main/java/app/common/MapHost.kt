/*
 * Declares one hook that lets a screen consume back presses.
 */
package app.common

/**
 * A screen that handles the back key itself; true means it consumed the press.
 */
interface MapHost {
    fun onBackPressed(): Boolean
}
