/*
 * Draws a bordered button row of fixed height that names the chosen product, with a leading
 * product icon and a trailing arrow. The caller's modifier is applied before the 40dp height, the
 * tap handling, the border and the padding.
 */
package navigation.drawer

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.R as ResourcesR
import text.TextResource
import text.ui.resolve
import theme.AppTheme

/**
 * Fixed 40dp row with the product icon, the product name and a trailing arrow. The whole row,
 * padding included, reacts to taps because clickable comes before padding.
 */
@Composable
fun ProductSelectionButton(
    productName: TextResource,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The border follows the row's full size outside the 16dp horizontal padding, so the content
    // sits inset from the 16dp rounded edge.
    Row(
        modifier = modifier
            .height(40.dp)
            .clickable(onClick = onClick)
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading icon has a content description, so screen readers announce it; the trailing
        // arrow has none and is skipped.
        Icon(
            painter = painterResource(id = ResourcesR.drawable.ic_product),
            contentDescription = stringResource(id = R.string.product_selection_icon_description),
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.content,
        )
        Spacer(Modifier.width(8.dp))
        // fillMaxWidth(0.8f) takes 80% of the width still free when the text is measured, not of
        // the whole row. For example, in a 300dp row the padding leaves 268dp and the icon and
        // spacer leave 236dp, so the text gets about 189dp; the arrow then takes 16dp and the
        // weighted spacer gets the last 31dp. The zero letter spacing overrides body2's setting,
        // and long names wrap to at most two lines.
        Text(
            text = productName.resolve(),
            modifier = Modifier.fillMaxWidth(fraction = 0.8f),
            style = MaterialTheme.typography.body2.copy(letterSpacing = 0.sp),
            color = AppTheme.colors.content,
            maxLines = 2,
        )
        // Weighted, so it is measured after the fixed children and pushes the arrow to the
        // trailing edge.
        Spacer(Modifier.weight(1f))
        // The arrow is a decorative icon fixed at 16dp.
        Icon(
            painter = painterResource(id = R.drawable.ic_product_selection_arrow),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppTheme.colors.content,
        )
    }
}
