/*
 * Exception that carries only a message string and no cause.
 */
package app.error

class MessageException(message: String) : Exception(message)
