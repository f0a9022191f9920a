/*
 * Builds HomeViewModel from the app graph's terms signal and notification host and a new time
 * offset monitor; it ignores modelClass, so it suits only HomeViewModel requests.
 */
package home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.time.TimeComponents
import app.time.TimeOffsetWarningMonitor
import appgraph.AppGraph

object HomeViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val graph = AppGraph.instance()
        return HomeViewModel(
            graph.termsSignal(),
            graph.notificationComponent().notificationHost(),
            TimeOffsetWarningMonitor(TimeComponents.instance.timeOffsetProvider),
        ) as T
    }
}
