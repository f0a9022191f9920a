/*
 * Draws an in-app notification as an elevated card: a tinted icon, a text column with the title,
 * the message and an optional action button, and a close button at the end. The card holds no
 * state of its own. It shows only what the caller passes and forwards the two taps.
 */
package notificationui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dormeria.R

/**
 * A card with an icon in the notification's colour, title and message, a close button and, when
 * the notification has an action, a button for it.
 */
@Composable
fun InAppNotificationCard(
    title: String,
    message: String,
    onCloseClick: () -> Unit,
    onButtonClick: (() -> Unit)?,
    @DrawableRes icon: Int,
    color: Color,
) {
    // The 8dp padding sits outside the card and keeps it off the edges; the 12dp padding inside
    // the row spaces the content from the card's border.
    Card(modifier = Modifier.fillMaxWidth().padding(8.dp), elevation = 4.dp) {
        Row(modifier = Modifier.padding(12.dp)) {
            // The icon is decorative and has no content description; the tint carries the
            // notification's colour.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = color,
                modifier = Modifier.size(24.dp),
            )
            // Weight 1 gives the text column all the width left after the two 24dp icons, so long
            // titles and messages wrap instead of pushing the close button out.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(text = title, style = MaterialTheme.typography.subtitle1)
                Text(text = message, style = MaterialTheme.typography.body2)
                // A null callback hides the action button entirely; there is no disabled state.
                if (onButtonClick != null) {
                    TextButton(onClick = onButtonClick) {
                        // The button label takes the notification colour, matching the icon.
                        Text(text = stringResource(R.string.notification_open), color = color)
                    }
                }
            }
            // The close button is 24dp and carries a content description for screen readers.
            IconButton(onClick = onCloseClick, modifier = Modifier.size(24.dp)) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.notification_close),
                )
            }
        }
    }
}
