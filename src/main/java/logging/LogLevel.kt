/*
 * Severities a Logger.Sink is asked about through isLoggable.
 */
package logging

enum class LogLevel {
    DEBUG,
    WARN,
    ERROR,
}
