package support

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface SupportComponent {
    companion object {
        lateinit var instance: SupportComponent
    }
}
