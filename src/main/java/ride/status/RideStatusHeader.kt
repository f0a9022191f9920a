/*
 * Draws the ride-status header: a small rounded bar at the top centre, layered over a row that
 * holds an auto-sizing headline and a fixed-width highlight panel on the right. The
 * HighlightContent variant decides what the panel shows: nothing, a tinted icon, or a title over a
 * one-line subtitle. Text arrives as TextResource and is turned into strings with resolve() during
 * composition.
 */
package ride.status

import app.composables.AutoSizeHeightText
import app.composables.AutoSizeWidthText
import app.highlight.HighlightContent
import com.dormeria.R
import text.TextResource
import text.ui.resolve
import theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun RideStatusHeaderContent(
    headerText: TextResource,
    highlightContent: HighlightContent,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(AppTheme.colors.surface),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes before size, so the 32×4 dp bar takes a 48×20 dp slot and the background
        // fills only the inner bar; its own TopCenter alignment overrides the Box's TopStart.
        Spacer(
            Modifier
                .padding(8.dp)
                .size(32.dp, 4.dp)
                .background(
                    colorResource(id = R.color.text_gray_light),
                    CircleShape,
                )
                .align(Alignment.TopCenter),
        )

        // Because it is declared after the bar, the row is drawn on top of it and fills the whole
        // Box; the headline's 24 dp top padding keeps its text below the bar's 20 dp slot.
        Row(
            Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            // weight(1f) gives the headline the width left after the 108 dp panel, and the polite
            // live region lets accessibility services announce a new header text without
            // interrupting.
            AutoSizeHeightText(
                text = headerText.resolve(),
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(16.dp, 24.dp, 16.dp, 8.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                maxLines = 2,
                style = MaterialTheme.typography.headlineLarge,
            )

            // Background is set before padding, so the colour covers the full 108 dp while the
            // content gets 100 dp after 4 dp on each side.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(108.dp)
                    .background(AppTheme.colors.outline)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // With None the panel still shows its outline-coloured background, only empty.
                when (highlightContent) {
                    is HighlightContent.None -> Unit
                    is HighlightContent.Icon -> {
                        // A null content description marks the icon as decorative for
                        // accessibility, and the tint forces it to the primary text colour.
                        Image(
                            painterResource(highlightContent.iconRes),
                            null,
                            modifier = Modifier
                                .size(32.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
                        )
                    }

                    is HighlightContent.TextBlock -> {
                        Column(
                            Modifier,
                            Arrangement.Top,
                            Alignment.CenterHorizontally,
                        ) {
                            // Only the title is a live region; the subtitle below has no
                            // live-region semantics of its own.
                            AutoSizeWidthText(
                                text = highlightContent.title.resolve(),
                                style = MaterialTheme.typography.headlineLarge,
                                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                                color = AppTheme.colors.textPrimary,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = highlightContent.subtitle.resolve(),
                                color = AppTheme.colors.textPrimary,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                }
            }
        }
    }
}
