package bootstrap

/** The provider's configuration as the app's features see it. */
data class Bootstrap(val providerName: String, val productIds: List<String>)
