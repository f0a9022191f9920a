/*
 * Exposes one lateinit instance; reading it before anything assigns it throws.
 */
package product

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface ProductComponent {
    companion object {
        lateinit var instance: ProductComponent
    }
}
