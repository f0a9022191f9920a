/*
 * Holds the process-wide NetworkComponent in instance; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package network

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface NetworkComponent {
    companion object {
        lateinit var instance: NetworkComponent
    }
}
