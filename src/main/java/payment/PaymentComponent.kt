package payment

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface PaymentComponent {
    companion object {
        lateinit var instance: PaymentComponent
    }
}
