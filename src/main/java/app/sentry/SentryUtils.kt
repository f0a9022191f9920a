package app.sentry

import android.content.Context
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid

/**
 * Holds the filters used by beforeSend; an event matching any one of them is dropped.
 */
object SentryUtils {

    /**
     * Re-initializes Sentry without a DSN, which disables it.
     */
    fun initSentry(context: Context) {
        startSentry(context)
    }

    /**
     * This method is used to check if the event is a WindsongAOB event.
     */
    fun isWindsongDeviceEvent(event: SentryEvent): Boolean {
        return event.isWindsongEvent()
    }

    /**
     * This method is used to check if a flag in the event's contexts is set.
     */
    fun isRootedDeviceEvent(event: SentryEvent): Boolean {
        return event.isFromRootedDevice()
    }

    /**
     * This method is used to check if the event carries the isSideLoaded tag set to true.
     */
    fun isSideLoadedEvent(event: SentryEvent): Boolean {
        return event.hasSideLoadedTag()
    }

    /**
     * This method is used to convert a full class name to a short name.
     */
    fun toShortName(name: String): String {
        return substringAfterLastDot(name)
    }

    private fun startSentry(context: Context) {
        SentryAndroid.init(context) { options ->
            // A null DSN disables the SDK.
            options.dsn = null
        }
    }

    private fun SentryEvent.isWindsongEvent(): Boolean {
        // A null anywhere in the chain means the event does not match.
        return contexts.device?.model == "WindsongAOB"
    }

    private fun SentryEvent.isFromRootedDevice(): Boolean {
        // Only an explicit true counts; null or false keep the event.
        return contexts.operatingSystem?.isRooted == true
    }

    private fun SentryEvent.hasSideLoadedTag(): Boolean {
        // Matches the exact string "true" only, so "TRUE" or a missing tag keep the event.
        return getTag("isSideLoaded") == "true"
    }

    private fun substringAfterLastDot(fullClassName: String) =
        fullClassName.substringAfterLast(".")

}
