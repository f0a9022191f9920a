package app.sentry

import logging.Logger

/**
 * Holder.instance must be assigned before it is first read, or the lateinit access throws.
 */
interface LoggerProvider {
    /**
     * A holder object for accessing the [LoggerProvider] instance.
     */
    companion object Holder {
        lateinit var instance: LoggerProvider
    }

    fun getLogger(): Logger.Sink
}
