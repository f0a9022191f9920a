/*
 * The companion's lateinit instance throws if read before it is assigned.
 */
package app.base

/**
 * Part of the root graph: the base of every screen. Nothing yet beyond the graph itself.
 */
interface BaseComponents {
    companion object {
        lateinit var instance: BaseComponents
    }
}
