/*
 * Keeps an IndexValue in Compose state, so reads of index track recomposition, and reports each
 * newly set index to a callback.
 */
package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class IndexState(
    initial: IndexValue,
    private val onValueChange: (Int) -> Unit,
) : IndexHolder {
    private val valueState: MutableState<IndexValue> = mutableStateOf(initial)

    override val index get() = valueState.value.index

    fun setIndex(value: IndexValue) {
        valueState.value = value
        // Runs after the state is written, and on every call, even when the index is unchanged.
        onValueChange(value.index)
    }
}
