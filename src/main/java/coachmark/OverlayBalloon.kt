/*
 * Shows a coach-mark balloon: a card with an arrow, holding a bold title, a message and a bottom
 * row with an action button. The public showOverlayBalloon builds a fixed button label from
 * DefaultButtonLabel and passes everything to the private drawOverlayBalloon, which does the
 * layout. Colors and text styles come from AppTheme and MaterialTheme.
 */
package coachmark

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import balloon.Balloon
import balloon.BalloonArrow
import text.TextResource
import text.ui.resolve
import theme.AppTheme

@Composable
private fun drawOverlayBalloon(
    title: TextResource,
    message: TextResource,
    buttonLabel: TextResource,
    arrow: BalloonArrow,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    footnote: TextResource? = null,
) {
    Balloon(
        arrow = arrow,
        color = AppTheme.colors.background,
        modifier = modifier.fillMaxWidth(0.8f),
        padding = 2.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp, 16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = title.resolve(),
                color = AppTheme.colors.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h6,
            )
            Text(
                text = message.resolve(),
                color = AppTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With no footnote, the row holds only the spacer and the button, and the button
                // still sits at the end.
                if (footnote != null) {
                    Text(
                        text = footnote.resolve(),
                        color = AppTheme.colors.onBackground,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.body1,
                    )
                }
                // Pushes the button to the end of the row
                Spacer(Modifier.weight(1f))
                TextButton(
                    onClick = onButtonClick,
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, bottom = 16.dp),
                ) {
                    Text(
                        text = buttonLabel.resolve(),
                        color = AppTheme.colors.action,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.button,
                    )
                }
            }
        }
    }
}

@Composable
fun showOverlayBalloon(
    title: TextResource,
    message: TextResource,
    arrow: BalloonArrow,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Callers can't choose the label, because this wrapper always uses the same text.
    val buttonLabel = TextResource.CREATOR.of(DefaultButtonLabel)
    // No footnote is passed here, so it takes its null default and the footnote slot stays empty.
    drawOverlayBalloon(title, message, buttonLabel, arrow, onButtonClick, modifier)
}
