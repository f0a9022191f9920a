package app.user.update

/**
 * The signed-in user as the app shows them.
 */
data class User(
    val id: String,
    val phoneNumber: String,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
)
