package billing

import app.analytics.events.IxviLinActiveScreen
import app.analytics.events.IxviLinOutstandingScreen
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ScreenIxviLinFinished
import text.TextResource

/**
 * Only constructor values take part in equals and hashCode; title, screenEvent and pageIndex are fixed
 * per type and ignored when tabs are compared in a Set.
 */
sealed class RideTab {
    abstract val title: TextResource
    abstract val screenEvent: AnalyticsEvent
    abstract val pageIndex: Int

    abstract val isSelected: Boolean
    abstract val isLoading: Boolean

    data class Active(
        val selected: Boolean,
        override val isLoading: Boolean,
        val rides: List<Any>,
        val rideSeries: List<Any>,
    ) : RideTab() {
        override val title: TextResource = TextResource.CREATOR.of(TabTextKeys.activeTabTitle)
        override val screenEvent: AnalyticsEvent = IxviLinActiveScreen
        override val pageIndex = 0
        /**
         * Backed by selected, so copy(selected = ...) changes it.
         */
        override val isSelected: Boolean
            get() = selected
    }

    data class Past(
        val selected: Boolean,
        override val isLoading: Boolean,
        val rides: List<Any>,
    ) : RideTab() {
        override val title: TextResource = TextResource.CREATOR.of(TabTextKeys.pastTabTitle)
        override val screenEvent: AnalyticsEvent = ScreenIxviLinFinished
        /**
         * Page indexes are fixed per tab type, not derived from the rides list.
         */
        override val pageIndex = 1
        override val isSelected: Boolean
            get() = selected
    }

    data class FailedPayments(
        val selected: Boolean,
    ) : RideTab() {
        override val title: TextResource = TextResource.CREATOR.of(TabTextKeys.failedPaymentsTabTitle)
        override val screenEvent: AnalyticsEvent = IxviLinOutstandingScreen
        override val pageIndex = 2
        /**
         * This tab never loads, so it is never shown as loading.
         */
        override val isLoading: Boolean = false
        override val isSelected: Boolean
            get() = selected
    }
}
