/*
 * Both pass the Logger object as tag, so lines carry the tag logging.Logger; the level check skips
 * the call when no sink accepts that level.
 */
package logging

/** Logs a failure to reach the backend at WARN. */
fun logConnectivity(error: Throwable) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(Logger, "Connectivity failure", error)
    }
}

/** Logs an unexpected failure at ERROR. */
fun logGeneric(error: Throwable) {
    if (Logger.isLoggable(LogLevel.ERROR)) {
        Logger.error(Logger, "Unexpected failure", error)
    }
}
