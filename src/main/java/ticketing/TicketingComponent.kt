/*
 * Its global instance must be assigned before any read, or reading it throws.
 */
package ticketing

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface TicketingComponent {
    companion object {
        lateinit var instance: TicketingComponent
    }
}
