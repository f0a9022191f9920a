/*
 * Lays out a coloured panel with three stacked parts: a header row, an optional line of sub text,
 * and a centred slot for a caller-supplied button. In the header, an icon button with text sits on
 * the left when showFab is true. Otherwise an equal-weight spacer holds its place, so the bold top
 * text stays at the right edge either way. The enabled flag reaches only that header button, and
 * the sub text acts as a back link only when onBackClick is given.
 */
package app.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import colors.R
import theme.AppTheme

@Composable
public fun DetailedInteractiveBox(
	topText : String,
	subText : String,
	fabText : String,
	fabIcon: ImageVector,
	showFab: Boolean,
	enabled: Boolean,
	color: Color,
	button: @Composable () -> Unit,
	onFabClick : () -> Unit,
	modifier : Modifier = Modifier,
	onBackClick : (() -> Unit)? = null
) {
	// The bottom padding is 8dp, while the other sides get 16dp.
	Surface(
		modifier = modifier,
		color = color
	) {
		Column(
			modifier = Modifier
				.padding(
					start = 16.dp,
					top = 16.dp,
					end = 16.dp,
					bottom = 8.dp,
				)
		) {
			Row(
				modifier = Modifier
					.fillMaxWidth()
			) {
				// The spacer takes the same weight(1f) as the button slot, so the top text keeps
				// the same position whether or not the button shows.
				if(showFab)
					// The arguments are passed by position, so their order must match
					// IconTextButton's parameters. wrapContentWidth(Start) lets the button keep
					// its own width inside the weighted slot, pinned to the left.
					IconTextButton(
						fabText,
						rememberVectorPainter(fabIcon),
						Modifier
							.weight(1f)
							.wrapContentWidth(Alignment.Start),
						enabled,
						onFabClick
					)
				else
					Spacer(
						modifier = Modifier.weight(1f)
					)
				
				// The 64dp minimum width keeps room for short totals, and the text is
				// right-aligned within that space.
				Text(
					text = topText,
					modifier = Modifier
						.widthIn(min = 64.dp)
						.wrapContentWidth(Alignment.End)
						.align(Alignment.CenterVertically),
					textAlign = TextAlign.End,
					style = MaterialTheme.typography.h5.copy(
						fontWeight = FontWeight.Bold
					)
				)
			}
			// An empty string hides the line completely, and the colour switch shows whether it
			// responds to taps.
			if(subText.isNotEmpty()) {
				// the sub text is only clickable when a handler is given
				Text(
					text = subText,
					modifier = Modifier
						.padding(vertical = 8.dp)
						.align(Alignment.CenterHorizontally)
						.clickable(
							enabled = onBackClick != null,
							role = Role.Button,
							onClick = { onBackClick?.invoke() }
						),
					color = if(onBackClick != null)
						AppTheme.colors.interactive
					else
						colorResource(R.color.text_disabled),
					textAlign = TextAlign.Center,
					style = MaterialTheme.typography.body2.copy(
						fontWeight = FontWeight.SemiBold
					)
				)
			}
			// The button slot is drawn every time, whatever showFab and enabled hold, and it is
			// centred horizontally in the column.
			Box(
				modifier = Modifier
					.align(Alignment.CenterHorizontally)
			) {
				button()
			}
		}
	}
}
