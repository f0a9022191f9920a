/*
 * Backend error codes about the terms; compare incoming codes against value, never against the
 * constant's name.
 */
package apierrors

/** Error codes of the backend's error bodies that the app reacts to; [value] is the code as sent. */
enum class ApiErrorCode(val value: String) {
    CURRENT_TERMS_NOT_ACCEPTED("current_terms_not_accepted"),
    TERMS_NOT_ACCEPTED("terms_not_accepted"),
}
