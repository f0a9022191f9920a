/*
 * Each front method turns its tag argument into a string and forwards the call to whatever sink is
 * current.
 */
package logging

/**
 * The app's one log front. Every call goes to the installed [sink]; while none is installed
 * nothing is loggable and nothing is written.
 */
object Logger {

    /**
     * Where log lines end up (app/sentry's SentryLogger in the app). Tags are the caller's class
     * name.
     */
    interface Sink {
        fun init()
        fun isLoggable(severity: LogLevel): Boolean
        fun debug(tag: String, message: String)
        fun info(tag: String, message: String)
        fun warn(tag: String, message: String?, throwable: Throwable?)
        fun error(tag: String, message: String?, throwable: Throwable?)
        fun close()
    }

    /** Set once at app start, after [Sink.init]. */
    @Volatile
    var sink: Sink? = null

    /**
     * No sink means false, so guarded callers do no work at all.
     */
    fun isLoggable(level: LogLevel): Boolean = sink?.isLoggable(level) ?: false

    /** Debug level; a throwable is appended to the message. */
    fun log(tag: Any, message: String, throwable: Throwable? = null) {
        // The throwable goes in through its toString: log(this, "failed", IOException("io")) sends
        // "failed: java.io.IOException: io", with no stack trace.
        sink?.debug(tagOf(tag), if (throwable == null) message else "$message: $throwable")
    }

    fun warn(tag: Any, message: String?, throwable: Throwable?) {
        sink?.warn(tagOf(tag), message, throwable)
    }

    fun error(tag: Any, message: String?, throwable: Throwable?) {
        sink?.error(tagOf(tag), message, throwable)
    }

    /**
     * A string tag is used as is; any other object gives its class name, so an instance of a.B
     * gives a.B.
     */
    private fun tagOf(tag: Any): String = tag as? String ?: tag.javaClass.name
}
