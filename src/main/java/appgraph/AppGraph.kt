/*
 * Gives code outside the main component access to the notification component and the terms signal,
 * through the graph held by the App instance.
 */
package appgraph

import app.App
import legal.TosNotAcceptedSignaler

/**
 * The root graph as screens outside the main component reach it.
 */
interface AppGraph {
    fun notificationComponent(): NotificationComponent

    /** The one terms signal the API's error handler raises. */
    fun termsSignal(): TosNotAcceptedSignaler

    companion object {
        fun instance(): AppGraph = App.instance().graph
    }
}
