/*
 * Renders the navigation drawer's content in Jetpack Compose and shows a coachmark balloon over a
 * highlighted drawer item. DrawerContent draws nothing while loading. When ready, it stacks the
 * user's name, an optional product selection button, a scrolling list of menu items, a divider, a
 * log-out row and a footer. Every tap goes to the caller as a DrawerEvent through one onClicked
 * callback, so these functions keep no state of their own. Menu items that carry a coachmarkKey
 * are registered with the Revealer, and SetOverlayContent picks the balloon for the key being
 * revealed.
 */
package navigation.drawer

import coachmark.showOverlayBalloon
import coachmark.style.BalloonDefaults
import coil.compose.AsyncImage
import components.LinkText
import ui.Revealer
import compose.focus.RevealerArrangement
import compose.focus.RevealerOverlayScope
import compose.focus.revealable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import product.ProductLogo
import resources.R as ResourcesR
import text.TextResource
import text.ui.StringResources
import theme.AppTheme

@Composable
fun RevealerOverlayScope.SetOverlayContent(
    key: Any,
    onButtonClicked: () -> Unit
) {
    // Only the CalriVik key gets a balloon; for any other key this overlay draws nothing.
    if (key == DrawerCoachmark.CalriVik) {
        // The balloon sits at the bottom of the revealed area, inset 16dp on each side, and
        // onButtonClicked is passed through unchanged so the caller decides what the balloon's
        // button does.
        showOverlayBalloon(
            TextResource.of(R.string.ticket_shop_overlay_title),
            TextResource.of(R.string.ticket_shop_overlay_text),
            BalloonDefaults.arrow(32.dp, 24.dp),
            onButtonClicked,
            Modifier
                .align(RevealerArrangement.Bottom)
                .padding(horizontal = 16.dp)
        )
    }
}

/**
 * Supplies the coachmark keys as a persistent list holding just the Default key.
 */
fun drawerCoachmarks(): PersistentList<DrawerCoachmark> = persistentListOf(DrawerCoachmark.Default)

/**
 * The when is the function's expression body, so Kotlin requires it to cover every state; the
 * Loading branch yields Unit and emits no UI.
 */
@Composable
fun DrawerContent(
    state: DrawerContentState,
    revealState: Revealer,
    version: TextResource,
    onClicked: (DrawerEvent) -> Unit
) = when (state) {
    is DrawerContentState.Loading -> Unit
    is DrawerContentState.Ready -> DrawerReadyContent(
        state,
        revealState,
        version,
        onClicked
    )
}

@Composable
private fun DrawerReadyContent(
    state: DrawerContentState.Ready,
    revealState: Revealer,
    version: TextResource,
    onClicked: (DrawerEvent) -> Unit
) = Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.surface)) {
    Name(state.firstName, state.lastName)
    if (state.isProductSelectionVisible) {
        ProductSelectionButton(
            state.selectedProductName,
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            { onClicked(DrawerEvent.ProductSelected) }
        )
    }
    // weight(1f) gives the list all height the other children leave, keeping the divider, log-out
    // row and footer pinned at the bottom. ImmutableList is a type the Compose compiler treats as
    // stable, so Items can skip recomposition when the items are unchanged.
    Items(state.items.toImmutableList(), revealState, Modifier.weight(1f), onClicked)
    Divider(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = AppTheme.colors.outline,
        thickness = 1.dp
    )
    LogOut(onClicked = onClicked)
    Footer(
        logo = state.productLogo,
        imprintUrl = state.imprintUrl,
        environment = state.environment,
        version = version,
        onClicked = onClicked
    )
}

/**
 * A fixed 48dp row holding logo, version and environment on the left and the imprint link pushed
 * to the far end.
 */
@Composable
private fun Footer(
    logo: ProductLogo?,
    imprintUrl: String,
    environment: TextResource,
    version: TextResource,
    modifier: Modifier = Modifier,
    onClicked: (DrawerEvent) -> Unit,
) = Row(
    modifier = modifier
        .height(48.dp)
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
) {
    // logoUrl yields null when no logo is set, and one placeholder drawable serves both loading
    // and error, so the fixed 24dp slot never collapses.
    AsyncImage(
        model = logoUrl(logo, isSystemInDarkTheme()),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        placeholder = painterResource(R.drawable.logo_placeholder),
        error = painterResource(R.drawable.logo_placeholder),
        alignment = Alignment.CenterStart
    )
    // The 32dp start padding after the 24dp logo puts this text 16 + 24 + 32 = 72dp from the row
    // edge, the same offset as the log-out label.
    Text(
        text = StringResources.resolve(version),
        modifier = Modifier.padding(start = 32.dp, top = 1.5.dp),
        color = AppTheme.colors.textSecondary,
        style = MaterialTheme.typography.caption.copy(
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 14.4.sp
        )
    )
    Text(
        text = StringResources.resolve(environment),
        modifier = Modifier.padding(start = 8.dp, top = 1.5.dp),
        color = AppTheme.colors.textSecondary,
        style = MaterialTheme.typography.caption.copy(
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 14.4.sp
        )
    )
    // Takes all free width, pushing the imprint link to the end of the row.
    Spacer(Modifier.weight(1f))
    // The drawer only reports the imprint URL inside the event; opening it is left to whoever
    // handles onClicked.
    LinkText(
        stringResource(ResourcesR.string.imprint),
        Modifier.padding(top = 1.5.dp),
        MaterialTheme.typography.caption.copy(
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 14.4.sp
        ),
        AppTheme.colors.textSecondary,
        { onClicked(DrawerEvent.ImprintClicked(imprintUrl)) }
    )
}

@Composable
private fun Items(
    items: ImmutableList<DrawerContentState.Ready.DrawerMenuItem>,
    revealState: Revealer,
    modifier: Modifier = Modifier,
    onClicked: (DrawerEvent) -> Unit
) = LazyColumn(
    modifier = modifier
) { items(items) {

    // Items without a coachmarkKey get a plain Modifier and are not registered with the Revealer,
    // so no balloon can point at them.
    DrawerMenuItem(
        it.text,
        it.iconRes,
        it.showNotificationDot,
        it.coachmarkKey?.let { key -> Modifier.revealable(key, revealState) } ?: Modifier,
        MaterialTheme.typography.body1.copy(letterSpacing = 0.sp, lineHeight = 19.2.sp)
    ) {
        // it here is the list item, so the event carries that item's destination and analytics
        // event.
        onClicked(DrawerEvent.ItemClicked(it.destination, it.analyticsEvent))
    }
  }
}

/**
 * clickable comes first in the chain, so the whole row, including its padding, accepts taps and
 * reports LogOutClicked.
 */
@Composable
private fun LogOut(
    modifier: Modifier = Modifier,
    onClicked: (DrawerEvent) -> Unit
) = Row(
    modifier = modifier
        .clickable(role = Role.Button) { onClicked(DrawerEvent.LogOutClicked) }
        .height(48.dp)
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
) {
    Icon(
        painter = painterResource(R.drawable.ic_log_out),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = AppTheme.colors.textPrimary
    )
    Text(
        text = stringResource(R.string.log_out),
        modifier = Modifier.padding(start = 32.dp, top = 1.5.dp),
        color = AppTheme.colors.textPrimary,
        style = MaterialTheme.typography.body1.copy(letterSpacing = 0.sp, lineHeight = 19.2.sp)
    )
}

/**
 * Shows first and last name on separate h5 lines, each resolved from a TextResource.
 */
@Composable
private fun Name(
    firstName: TextResource,
    lastName: TextResource,
    modifier: Modifier = Modifier
) = Column(
    modifier = modifier.padding(
        top = 38.5.dp,
        bottom = 8.5.dp
    )
) {
    Text(
        text = StringResources.resolve(firstName),
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 3.dp),
        style = MaterialTheme.typography.h5.copy(letterSpacing = 0.sp)
    )
    Text(
        text = StringResources.resolve(lastName),
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.h5.copy(letterSpacing = 0.sp)
    )
}

// Picks the logo URL matching the current theme.
private fun logoUrl(logo: ProductLogo?, darkTheme: Boolean): String? {
    // A null logo gives null in both themes; otherwise the URL follows the system dark-theme flag
    // passed in by Footer.
    return if (darkTheme) {
        logo?.darkUrl
    } else {
        logo?.lightUrl
    }
}
