package product

/**
 * The provider's logo as image URLs, one for the light and one for the dark theme.
 */
data class ProductLogo(
    val lightUrl: String,
    val darkUrl: String,
)
