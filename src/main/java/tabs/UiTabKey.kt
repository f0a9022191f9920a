/*
 * Only two keys exist; a screen's supportedKeys() returns any subset of them, possibly empty.
 */
package tabs

/**
 * What a screen can take over from the activity: while it lists a key, the activity leaves that
 * event to the screen.
 */
enum class UiTabKey {
    Unauthorized,
    TermsOfService,
}
