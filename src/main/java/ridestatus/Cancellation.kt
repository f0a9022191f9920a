package ridestatus

import app.analytics.events.AnalyticsEvent
import text.TextResource

/** What the screen tells about a cancelled ride: a message, a link, and the reason's event. */
data class Cancellation(val message: TextResource, val link: String?, val event: AnalyticsEvent?)
