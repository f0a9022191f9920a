/*
 * A screen implements this to list the UiTabKey events it handles itself rather than leaving them
 * to the activity.
 */
package tabs

interface UiTabHolder {
    fun supportedKeys(): Set<UiTabKey>
}
