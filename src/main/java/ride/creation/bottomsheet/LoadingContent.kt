/*
 * Shows a horizontal progress bar, tinted with the theme's action color, while a bottom sheet's
 * content is loading.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun LoadingContent() {
    // The box is at least 200dp tall, and the bar is centered vertically inside it with 16dp of
    // space on each side.
    Box(
        modifier = Modifier
            .heightIn(min = 200.dp),
        contentAlignment = Alignment.Center,
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = AppTheme.colors.action,
        )
    }
}
