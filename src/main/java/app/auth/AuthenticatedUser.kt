/*
 * Identifies the signed-in user by id alone, as auth state emits it.
 */
package app.auth

data class AuthenticatedUser(val userId: String)
