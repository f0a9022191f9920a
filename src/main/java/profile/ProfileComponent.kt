/*
 * instance is lateinit, so it must be assigned before its first read.
 */
package profile

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface ProfileComponent {
    companion object {
        lateinit var instance: ProfileComponent
    }
}
