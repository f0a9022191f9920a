package app.sentry

import android.content.Context
import com.dormeria.R
import app.auth.UserAuthRepository
import app.util.unwrap
import io.reactivex.rxjava3.disposables.Disposable
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User
import java.util.Optional
import logging.LogLevel
import logging.Logger

class SentryLogger(
    private val context: Context,
    private val sentryMetaData: SentryMetaData,
    private val userAuthRepo: UserAuthRepository
) : Logger.Sink {

    private var disposable: Disposable? = null

    /**
     * Sentry must be initialized before anything is attached to it, so the options block runs
     * first.
     */
    override fun init() {
        SentryAndroid.init(context) { options ->
            // Add a callback that will be used before the event is sent to Sentry.
            // With this callback, you can modify the event or, when returning null, also discard the event.
            // The project's DSN is a setting of the build (https://KEY@ORG.ingest.sentry.io/PROJECT);
            // an empty one leaves reporting off.
            options.dsn = context.getString(R.string.sentry_dsn)
            options.release = sentryMetaData.versionTag
            options.environment = sentryMetaData.environmentTag

            // Enable performance v2
            options.isEnablePerformanceV2 = true

            // Returning null discards the event, so an event matching any one of the three checks
            // is never sent.
            options.beforeSend = SentryOptions.BeforeSendCallback { event, _ ->
                when {
                    SentryUtils.isRootedDeviceEvent(event) -> null
                    SentryUtils.isSideLoadedEvent(event) -> null
                    SentryUtils.isWindsongDeviceEvent(event) -> null
                    else -> event
                }
            }
        }

        Sentry.setTag("app_id", sentryMetaData.packageName)
        Sentry.setTag("wl_app_id", sentryMetaData.wlAppIdTag)
        Sentry.setTag("version", sentryMetaData.versionTag)
        Sentry.setTag("environment", sentryMetaData.environmentTag)

        // The subscription is kept so close() can end it; each emitted user id, or null, replaces
        // the Sentry user.
        disposable = userAuthRepo.authenticatedUserObservable.map { Optional.ofNullable(it.unwrap()?.userId) }
            .subscribe { setUserId(it.unwrap()) }
    }

    override fun debug(tag: String, message: String) {
        // no-op
    }

    /**
     * DEBUG is rejected here because debug() discards its input anyway.
     */
    override fun isLoggable(severity: LogLevel): Boolean {
        return severity != LogLevel.DEBUG
    }

    override fun info(tag: String, message: String) {
        captureEvent(tag, SentryLevel.INFO, message)
    }

    override fun warn(tag: String, message: String?, throwable: Throwable?) {
        captureEvent(tag, SentryLevel.WARNING, message, throwable)
    }

    /**
     * Two calls are made: a breadcrumb, skipped when there is no text, and an event that is sent
     * even when both message and throwable are null.
     */
    override fun error(tag: String, message: String?, throwable: Throwable?) {
        // record a breadcrumb
        captureEvent(tag, SentryLevel.ERROR, message, throwable)

        // capture the event
        captureException(tag, SentryLevel.ERROR, message, throwable)
    }

    /**
     * The user subscription is ended first, then Sentry is re-initialized without a DSN so nothing
     * more is sent.
     */
    override fun close() {
        disposable?.dispose()
        SentryUtils.initSentry(context)
    }

    /**
     * Records only a breadcrumb, not an event. The throwable's message stands in when message is
     * null; with neither, nothing is recorded.
     */
    private fun captureEvent(
        tag: String,
        level: SentryLevel,
        message: String?,
        throwable: Throwable? = null,
    ) {
        // Nothing is recorded without a message
        val logMessage = message ?: throwable?.message ?: return

        Breadcrumb().apply {
            setMessage(logMessage)
            // Only the last segment of the tag is kept, e.g. "app.sentry.SentryLogger" becomes
            // "SentryLogger".
            setCategory(SentryUtils.toShortName(tag))
            this.level = level
        }.also {
            Sentry.addBreadcrumb(it)
        }
    }

    /**
     * Unlike captureEvent, this always sends an event, even with no message and no throwable.
     */
    private fun captureException(
        tag: String,
        level: SentryLevel,
        message: String?,
        throwable: Throwable?,
    ) {
        SentryEvent().also { event ->

            // Add the short class name of the TAG to the event
            event.setTag("className", SentryUtils.toShortName(tag))

            // Sets the level of the event
            event.level = level

            // Set the 'message' if a non-null [String]
            message?.let { event.message = Message().also { msg -> msg.message = it } }

            // Add the throwable to the [SentryEvent] if a non-null [Throwable]
            throwable?.let { event.throwable = it }

        }.also {
            Sentry.captureEvent(it)
        }
    }

    private fun setUserId(userId: String?) {
        User().apply { id = userId }.run(Sentry::setUser)
    }
}
