/*
 * Each map part overrides only the phases it needs; every phase does nothing by default.
 */
package app.map

/**
 * A part of the map screen, run in three phases once the map is ready: setup (the map and views),
 * bind (observing the view model) and start (listening to the map).
 */
interface MapTask {
    fun setup() {}

    fun bind() {}

    fun start() {}
}
