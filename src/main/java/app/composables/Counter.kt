/*
 * Draws a bordered stepper: a minus icon, the current number and a plus icon, separated by thin
 * vertical dividers. It keeps no state of its own. It only shows the value passed in and forwards
 * each tap to the matching callback, so the number changes only when the caller updates its state
 * and recomposes with the new value.
 */
package app.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import strings.R
import theme.appColors

/**
 * The value is shown as is through toString, so nothing here clamps it; a negative number shows
 * with its minus sign.
 */
@Composable
public fun Counter(
	value : Int,
	onAddToValue : () -> Unit,
	onSubtractFromValue : () -> Unit,
	modifier : Modifier = Modifier
) {
	// Padding comes before the border in the chain, so the 8dp vertical gap sits outside the
	// outline rather than inside it.
	Row(
		modifier = modifier
			.padding(vertical = 8.dp)
			.border(
				width = 1.dp,
				color = appColors().outline,
				shape = RoundedCornerShape(4.dp)
			)
			// lets the dividers fill the height of the row
			.height(IntrinsicSize.Min),
		horizontalArrangement = Arrangement.Center,
		verticalAlignment = Alignment.CenterVertically
	) {
		// The click handler is applied before the padding, so the tap target includes the 12dp
		// ring around the icon, not just the glyph.
		Icon(
			imageVector = Icons.Default.Remove,
			contentDescription = stringResource(R.string.counter_subtract),
			modifier = Modifier
				.clickable(onClick = onSubtractFromValue)
				.padding(12.dp),
			tint = appColors().outline
		)
		
		// At 1dp wide, the divider stretches to the row's intrinsic height, which the tallest
		// child sets.
		Divider(
			modifier = Modifier
				.width(1.dp)
				.fillMaxHeight(),
			color = appColors().outline
		)
		
		// Only horizontal padding is added, so the h5 line height sets the text's height.
		Text(
			text = value.toString(),
			modifier = Modifier
				.padding(horizontal = 20.dp),
			style = MaterialTheme.typography.h5
		)
		
		Divider(
			modifier = Modifier
				.width(1.dp)
				.fillMaxHeight(),
			color = appColors().outline
		)
		
		// This mirrors the minus icon, with the same padding and tap-area layout.
		Icon(
			imageVector = Icons.Default.Add,
			contentDescription = stringResource(R.string.counter_add),
			modifier = Modifier
				.clickable(onClick = onAddToValue)
				.padding(12.dp),
			tint = appColors().outline
		)
	}
}
