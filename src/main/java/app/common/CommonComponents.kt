/*
 * Exposes the graph as one shared instance; reading it before it is assigned throws.
 */
package app.common

/**
 * Part of the root graph: what the shared screens use. Nothing yet beyond the graph itself.
 */
interface CommonComponents {
    companion object {
        lateinit var instance: CommonComponents
    }
}
