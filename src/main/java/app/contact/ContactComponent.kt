/*
 * Global holder for the MessageSource; instance must be assigned before its first read.
 */
package app.contact

interface ContactComponent {
    fun getMessageSource(): MessageSource

    companion object {
        lateinit var instance: ContactComponent
    }
}
