/*
 * Renders the contents of a booking bottom sheet once a booking is ready, plus a separate progress
 * view for waiting states. BookingReadyContent stacks a header chosen by the header variant, an
 * optional station list and a bottom area. Bottom picks one of three views: a payment box for
 * booking, a button that opens the model's URL in another app, or a hint text. Station picks and
 * booking clicks travel back up through the same onClick callback as BookingSheetEvent values, and
 * the finished sheet is announced once for accessibility.
 */
package ride.creation.bottomsheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import bookingmodels.BookingHeader
import bookingmodels.BookingReadyModel
import bookingmodels.BottomModel
import app.composables.RoundedFilledButton
import app.composables.TextOnlyButton
import commonres.ResourceIds
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.toImmutableList
import app.payment.PaymentMethod
import app.payment.PaymentPurpose
import ui.paymentbox.PaymentBox
import ui.paymentbox.PaymentContent
import ui.paymentbox.PaymentButtonProperties
import app.messages.SnackbarMessage
import stations.StationList
import text.TextResource
import text.ui.resolve
import theme.AppTheme
import theme.textButtonStyle
import timeouts.RideTimeout

/**
 * Used for both vertical and horizontal spacing; ProgressView doubles it to get 32dp of vertical
 * padding.
 */
private val VERTICAL_PADDING_MEDIUM = 16.dp

/**
 * Keeps ProgressView at least 200dp tall, even when it has no text or cancel button.
 */
private val MINIMUM_HEIGHT_SMALL = 200.dp

/** The payment box's background: white. */
private const val BOX_COLOR: Long = 0xFFFFFFFF

/**
 * Centered hint with a single button; Bottom supplies the click handler that opens the model's
 * URL.
 */
@Composable
private fun PublicTransportBottom(onClick : () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(SnackbarMessage.public_transport_hint),
            style = MaterialTheme.typography.bodyMedium,
            color = AppTheme.colors.textPrimary
        )
        Spacer(modifier = Modifier.height(16.dp))
        RoundedFilledButton(
            text = stringResource(ResourceIds.open_app),
            onClick = onClick
        )
    }
}

/**
 * Stacks optional text, a progress bar and an optional cancel button, centered inside a column of
 * at least MINIMUM_HEIGHT_SMALL.
 */
@Composable
fun ProgressView(text: TextResource, showCancel: Boolean, onCancelClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = MINIMUM_HEIGHT_SMALL)
            .padding(vertical = VERTICAL_PADDING_MEDIUM * 2, horizontal = VERTICAL_PADDING_MEDIUM),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Text equal to TextResource.EMPTY hides both the label and its spacer, so the bar sits
        // alone in the column.
        if (text != TextResource.EMPTY) {
            Text(
                text = text.resolve(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(VERTICAL_PADDING_MEDIUM))
        }

        // No progress value is passed, so the bar is indeterminate.
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.border
        )
        // The cancel button and the spacer above it appear only together.
        if (showCancel) {
            Spacer(modifier = Modifier.height(VERTICAL_PADDING_MEDIUM))

            TextOnlyButton(
                text = stringResource(ResourceIds.cancel),
                style = textButtonStyle.copy(color = AppTheme.colors.action),
                onClick = onCancelClick
            )
        }
    }
}

/**
 * The order of the when branches decides which view is shown: a bookable model always gets the
 * payment box, even when it also has a URL. The URL is checked only when booking is not possible,
 * and the plain hint is the final fallback.
 */
@Composable
private fun Bottom(model: BottomModel, onClick : (BookingSheetEvent) -> Unit) {
    // Nothing is shown while bookability is unknown
    val isBookable = model.isBookable ?: return

    when {
        isBookable -> BookRideBottom(
            title = model.title.resolve(),
            enabled = model.enabled,
            subtitle = model.subtitle.resolve(),
            timeouts = model.timeouts,
        ) { onClick(BookingSheetEvent.OnBookedClicked(it)) }

        model.url != null -> {
            // Read during composition so the click lambda can capture it, because composition
            // locals cannot be read inside a callback.
            val context = LocalContext.current
            PublicTransportBottom(
                onClick = {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(model.url)
                    try {
                        ContextCompat.startActivity(context, intent, null)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            context.getString(ResourceIds.no_app_found),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        }

        else -> UsePublicTransportAppBottom()
    }
}

/**
 * Turns the timeout model into three Durations and renders a PaymentBox. The PaymentMethod chosen
 * in the box, which may be null, is passed to onEvent; Bottom wraps it in OnBookedClicked.
 */
@Composable
private fun BookRideBottom(
    title: String,
    enabled: Boolean,
    subtitle: String,
    timeouts: RideTimeout,
    onEvent : (PaymentMethod?) -> Unit
) {
    // Keyed on timeouts, so the conversion runs again only when a timeouts value that is not equal
    // to the previous one arrives. For example, Custom with pickupSeconds = 300 yields a 5-minute
    // pickup Duration.
    val (pickupTimeout, arrivalTimeout, rideTimeout) = remember(timeouts) {
        when (timeouts) {
            RideTimeout.Default -> {
                // Default timeouts of 100 days each
                val value = 100.days

                Triple(value, value, value)
            }

            is RideTimeout.Custom -> Triple(
                timeouts.pickupSeconds.seconds,
                timeouts.arrivalSeconds.seconds,
                timeouts.rideSeconds.seconds
            )


        }
    }
    // The enabled flag reaches the box twice: as isEnabled and through the lambda in the button
    // properties.
    PaymentBox(
        modifier = Modifier.fillMaxWidth(),
        price = title,
        subText = subtitle,
        purchaseType = PaymentPurpose.RIDE,
        textColor = BOX_COLOR,
        buttonProperties = PaymentButtonProperties.Rounded(TextResource.of(SnackbarMessage.book_button), { enabled }),
        times = PaymentContent.PaymentTimes(
            pickup = pickupTimeout,
            arrival = arrivalTimeout,
            ride = rideTimeout,
            hint = TextResource.of(SnackbarMessage.payment_timeout_hint)
        ),
        isEnabled = enabled,
        onButtonClicked = onEvent
    )
}

/**
 * NoHeader draws nothing, so the sheet starts with only the top spacer.
 */
@Composable
private fun Header(header: BookingHeader) {
    when (header) {
        is BookingHeader.NoHeader -> {}
        is BookingHeader.RideSeriesHeader -> RideSeriesHeader(header)

        is BookingHeader.RideHeader -> RideHeader(header)
    }
}

/**
 * Title and subtitle share one row with a 12dp gap, and the note sits below them.
 */
@Composable
private fun RideHeader(model: BookingHeader.RideHeader) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Row {
            Text(
                text = model.title.resolve(),
                style = MaterialTheme.typography.headlineLarge
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = model.subtitle.resolve(),
                style = MaterialTheme.typography.headlineLarge,
                color = AppTheme.colors.textPrimary
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = model.note.resolve(),
            lineHeight = 4.sp,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Title, subtitle and a price line, the price prefixed by a localized label.
 */
@Composable
private fun RideSeriesHeader(model: BookingHeader.RideSeriesHeader) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(
            text = model.title.resolve(),
            style = MaterialTheme.typography.headlineLarge
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = model.subtitle.resolve(),
            lineHeight = 4.sp,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = buildAnnotatedString {
                // stringResource can be called here because buildAnnotatedString runs inline
                // within the composable. The label and the space after it keep the normal weight;
                // only the text added after pushStyle is bold.
                append(stringResource(SnackbarMessage.price_label))
                append(" ")
                // The price stays bold up to the end of the text
                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                append(
                    model.price
                )
            }
        )
    }
}

/**
 * Shown when the model is neither bookable nor carries a URL.
 */
@Composable
private fun UsePublicTransportAppBottom() {
    Text(
        text = stringResource(SnackbarMessage.use_public_transport_app),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center
    )
}

/**
 * Entry point for the ready state. Both StationList selections and Bottom events are forwarded
 * through onClick.
 */
@Composable
fun BookingReadyContent(model: BookingReadyModel, onClick: (BookingSheetEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
    ) {
        Spacer(modifier = Modifier.height(VERTICAL_PADDING_MEDIUM))

        Header(model.header)

        Spacer(modifier = Modifier.height(VERTICAL_PADDING_MEDIUM))

        // An empty station list skips only the list, not the spacer after it. Header and bottom
        // are then separated by two 16dp spacers, 32dp in total.
        if (model.stations.isNotEmpty()) {
            StationList(
                model.stations.toImmutableList(),
                onSelect = { onClick(BookingSheetEvent.OnStationClicked(it)) },
                modifier = Modifier.padding(horizontal = VERTICAL_PADDING_MEDIUM)
            )
        }
        Spacer(Modifier.height(VERTICAL_PADDING_MEDIUM))

        Bottom(model.bottom, onClick)

        Spacer(Modifier.height(VERTICAL_PADDING_MEDIUM))
    }
    val view = LocalView.current
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the effect.
    val a11yText = stringResource(SnackbarMessage.booking_ready_announcement)

    // Keyed on Unit, so the announcement runs once when the content enters composition, not on
    // every recomposition. It runs again only if the content leaves composition and comes back.
    LaunchedEffect(Unit) {
        view.announceForAccessibility(a11yText)
    }
}
