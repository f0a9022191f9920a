package location

/**
 * Part of the root graph (app.main.AppComponent); its feature adds what it provides.
 */
interface LocationComponent
