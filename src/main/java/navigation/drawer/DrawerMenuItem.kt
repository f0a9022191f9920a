/*
 * Draws one drawer row: a fixed-height clickable line with a tinted icon, an optional round
 * notification dot stacked over the icon, and a single-line label resolved from a TextResource.
 * Callers adjust the look through modifier and textStyle and react to taps through onClick.
 */
package navigation.drawer

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import text.TextResource
import text.ui.StringResources
import theme.AppTheme

@Composable
fun DrawerMenuItem(
    text: TextResource,
    @DrawableRes iconRes: Int,
    showNotificationDot: Boolean,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap and ripple area spans the full width including
    // the 16dp side insets. height is applied last, fixing the row at 48dp.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The notification dot is drawn on top of the icon's top-start corner.
        Box {
            // With contentDescription null, accessibility services skip the icon and the row is
            // announced by its label.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconTint,
            )
            if (showNotificationDot) {
                // The 12dp dot is half the icon's 24dp size, so it covers only one corner.
                Spacer(
                    modifier = Modifier
                        .size(12.dp)
                        .background(AppTheme.colors.notificationDot, CircleShape),
                )
            }
        }
        // The label is cut to one line with an ellipsis, and the 32dp start padding sets the gap
        // after the icon.
        Text(
            text = StringResources.resolve(text),
            modifier = Modifier.padding(start = 32.dp, top = 1.5.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle,
        )
    }
}
