/*
 * A static instance gives the bootstrap repository; reading it before it is assigned throws.
 */
package config

import app.bootstrap.BootstrapRepositoryApi

/**
 * Part of the root graph: the provider's configuration (the bootstrap).
 */
interface ConfigComponent {
    val repository: BootstrapRepositoryApi

    companion object {
        lateinit var instance: ConfigComponent
    }
}
