/*
 * Shows a flow's progress as a row of equal-width bars, each 4 dp tall with 4 dp gaps and one bar
 * per step.
 */
package app.ui.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import theme.AppTheme

/** One step of a flow: done or current (coloured), or still to come. */
enum class Step { DONE, CURRENT, UPCOMING }

/**
 * A bar per step of a flow; the steps done and the current one are coloured.
 */
@Composable
fun StepIndicator(steps: ImmutableList<Step>, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        steps.forEach { step ->
            val color = if (step == Step.UPCOMING) AppTheme.colors.outline else AppTheme.colors.action
            // weight(1f) splits the width equally: three steps on a 300 dp row leave 292 dp after
            // two gaps, which is about 97.3 dp per bar.
            Box(Modifier.weight(1f).height(4.dp).background(color))
        }
    }
}
