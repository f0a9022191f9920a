/*
 * Keeps the loading flag in Compose state, so composables that read isLoading recompose when
 * setLoading changes it.
 */
package app.composables

import androidx.compose.runtime.mutableStateOf

/** The state of a web page's screen: whether the page is still loading. */
internal class UiState {
    private val loading = mutableStateOf(false)

    val isLoading: Boolean get() = loading.value

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }
}
