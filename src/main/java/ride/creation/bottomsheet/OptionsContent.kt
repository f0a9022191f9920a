/*
 * Renders the ride options bottom sheet from an OptionsViewState: nothing, a loading view, the
 * ready list of options, or the full-screen driver-note editor. User actions leave only through
 * the single onClickEvent callback as OptionsSheetEvent values; nothing here changes the view
 * state, so the caller must supply a new state for any change to show. Every row in the ready list
 * is built on SingleRideOptionContent: SingleOption gives clickable summary rows, and the boolean,
 * integer and string rows edit ride options, logging an analytics event before forwarding a
 * change. The text fields keep their own remembered local text, seeded from the first value passed
 * in.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.analytics.events.OptChange
import app.analytics.events.OptionParam
import app.analytics.events.OptionValueParam
import app.booking.DriverNoteFormatter
import app.booking.OptionsViewState
import app.composables.Counter
import app.composables.LabeledOutlinedTextField
import app.composables.RoundedFilledButton
import app.composables.RoundedOutlinedButton
import app.composables.SupportingText
import app.composables.AppSwitch
import app.res.DrawableRes
import app.icons.rideOptionIconRes
import app.rideoptions.RideOption
import strings.CommonStrings
import text.TextResource
import text.ui.StringResources
import theme.AppTheme
import app.tracking.logEvent
import booking.model.DriverNote
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import ride.resources.PassengerIcons
import resources.ResourceIds
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit

@Composable
fun OptionsContent(
    viewState: OptionsViewState,
    onClickEvent: (OptionsSheetEvent) -> Unit,
) {
    // Hidden composes nothing, so the sheet has no content; Loading shows only the progress view.
    when (viewState) {
        is OptionsViewState.Hidden -> Unit

        is OptionsViewState.Loading -> ProgressView()

        is OptionsViewState.Ready -> {
            // Accessibility announcement once the ready options are shown
            val view = LocalView.current
            // Resolved here during composition, because stringResource is composable and cannot be
            // called inside the LaunchedEffect coroutine below.
            val accessibilitySummary = stringResource(ResourceIds.optionsAnnouncement)

            // Keyed on Unit and placed outside the editing branch, so the summary is announced
            // once when the Ready branch enters composition. Toggling between the list and the
            // note editor does not announce it again; only leaving Ready, for example through
            // Loading, and returning repeats it.
            LaunchedEffect(Unit) {
                view.announceForAccessibility(accessibilitySummary)
            }

            // The editor replaces the whole list rather than appearing within it; the note is
            // turned into a plain String for the text field.
            if (viewState.isEditingNote) {
                EditDriverNote(
                    text = DriverNoteFormatter.format(viewState.note),
                    onChange = { onClickEvent(OptionsSheetEvent.DriverNoteChangedEvent(it)) },
                )
            } else {
                ReadyView(viewState, onClickEvent)
            }
        }
    }
}

@Composable
private fun ProgressView(
    modifier: Modifier = Modifier,
) {
    // The 200.dp minimum height keeps the loading state from shrinking the sheet to the height of
    // the text and bar alone.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 200.dp)
            .padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(CommonStrings.loading),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        Spacer(Modifier.height(16.dp))

        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.action,
        )
    }
}

/**
 * The main display for the Options. Includes [Route], [Time], [Passengers], [RideOptionContent].
 * Also includes the "Edit Note" button ([DriverNote]) and "Continue" button.
 */
@Composable
private fun ReadyView(
    viewState: OptionsViewState.Ready,
    onClickEvent: (OptionsSheetEvent) -> Unit,
) {
    // Rows stack in a fixed order: route, time, passengers, ride options, driver note, then the
    // continue button after a 16.dp gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Route(
            viewState.origin,
            viewState.destination,
            onOriginClick = { onClickEvent(OptionsSheetEvent.OriginEvent) },
            onDestinationClick = { onClickEvent(OptionsSheetEvent.DestinationEvent) },
        )

        Time(viewState.time) { onClickEvent(OptionsSheetEvent.TimeEvent) }

        Passengers(
            text = viewState.passengers,
            checked = viewState.passengersChecked,
            onClick = { onClickEvent(OptionsSheetEvent.PassengerEvent) },
        )

        // The options are converted because RideOptionContent accepts only an ImmutableList. Each
        // change is wrapped with its option in a RideOptionChangedEvent.
        RideOptionContent(viewState.options.toImmutableList()) { option, value ->
            onClickEvent(OptionsSheetEvent.RideOptionChangedEvent(option, value))
        }

        DriverNote(viewState.note) { onClickEvent(OptionsSheetEvent.DriverNoteEvent) }

        Spacer(Modifier.height(16.dp))

        ContinueButton { onClickEvent(OptionsSheetEvent.ContinueEvent) }
    }
}

@Composable
private fun Route(
    origin: TextResource,
    destination: TextResource,
    onOriginClick: () -> Unit,
    onDestinationClick: () -> Unit,
) {
    // The Box lets the dots image overlap the two stacked rows instead of taking space of its own.
    Box {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Origin(origin, onOriginClick)
            Destination(destination, onDestinationClick)
        }
        // Aligned to the vertical centre of the start edge, the dots fall between the origin and
        // destination icons. Their 16.dp padding matches the rows' start padding, so they line up
        // with the icon column.
        ThreeDots(Modifier.align(Alignment.CenterStart))
    }
}

@Composable
private fun ThreeDots(modifier: Modifier = Modifier) {
    // A null contentDescription marks the dots as decorative for accessibility services.
    Image(
        painter = painterResource(DrawableRes.threeDots),
        contentDescription = null,
        modifier = modifier.padding(horizontal = 16.dp),
    )
}

@Composable
private fun Origin(
    text: TextResource,
    onClick: () -> Unit,
) {
    SingleOption(
        text = StringResources.resolve(text),
        icon = painterResource(DrawableRes.origin),
        onClick = onClick,
    )
}

@Composable
private fun Destination(
    text: TextResource,
    onClick: () -> Unit,
) {
    SingleOption(
        text = StringResources.resolve(text),
        icon = painterResource(DrawableRes.destination),
        onClick = onClick,
    )
}

@Composable
private fun Time(
    text: TextResource,
    onClick: () -> Unit,
) {
    SingleOption(
        text = StringResources.resolve(text),
        icon = painterResource(DrawableRes.time),
        onClick = onClick,
    )
}

/**
 * Pulls the icon from [PassengerIcons] or [DrawableRes] based on whether
 * the [checked] state is active.
 */
@Composable
private fun Passengers(
    text: TextResource,
    checked: Boolean,
    onClick: () -> Unit,
) {
    // When checked, PassengerIcons.Multiple replaces the default passengers drawable; the text and
    // click behaviour are the same in both cases.
    SingleOption(
        text = StringResources.resolve(text),
        icon = painterResource(
            if (checked) PassengerIcons.Multiple else DrawableRes.passengers,
        ),
        onClick = onClick,
    )
}

/**
 * Iterates through the list of [options] and passes each through to the
 * relevant @Composable function ([BooleanRideOptionContent], etc.).
 * Provides a callback that performs [logEvent] analytics with the
 * Option's key and value, before invoking [onOptionChanged].
 */
@Composable
internal fun RideOptionContent(
    options: ImmutableList<RideOption>,
    onOptionChanged: (RideOption, Any) -> Unit,
) {
    Column {
        for (option in options) {
            // Keyed on option, so the lambda is rebuilt only when the option compares unequal to
            // the previous one. Otherwise the child gets the same callback instance on each
            // recomposition.
            val onValueChange: (Any) -> Unit = remember(option) {
                { value ->
                    logEvent(OptChange, listOf(OptionParam(option.key), OptionValueParam(value)))
                    // The analytics event carries the option's key and the raw new value, and is
                    // sent before the change is forwarded.
                    onOptionChanged(option, value)
                }
            }

            // Each subtype maps to its own row, and a null value is shown as a default: false for
            // boolean, 0 for integer and an empty string for string options.
            when (option) {
                is RideOption.BooleanOption ->
                    BooleanRideOptionContent(
                        text = option.label,
                        checked = option.value ?: false,
                        icon = painterResource(rideOptionIconRes(option.icon)),
                        onCheckedChange = onValueChange,
                    )

                is RideOption.IntegerOption ->
                    IntegerRideOptionContent(
                        text = option.label,
                        value = option.value ?: 0,
                        icon = painterResource(rideOptionIconRes(option.icon)),
                        onChange = onValueChange,
                    )

                is RideOption.StringOption ->
                    StringRideOptionContent(
                        text = option.label,
                        value = option.value ?: "",
                        icon = painterResource(rideOptionIconRes(option.icon)),
                        onChange = onValueChange,
                    )
            }
        }
    }
}

@Composable
private fun DriverNote(
    note: DriverNote,
    onClick: () -> Unit,
) {
    // An Empty note shows no row at all, so the editor cannot be opened from the list in that
    // state. Placeholder shows the generic label, and Text shows the note itself, both with the
    // edit icon.
    when (note) {
        is DriverNote.Empty -> Unit

        is DriverNote.Placeholder ->
            SingleOption(
                text = stringResource(ResourceIds.driverNote),
                icon = rememberVectorPainter(Icons.Filled.Edit),
                onClick = onClick,
            )

        is DriverNote.Text ->
            SingleOption(
                text = note.value,
                icon = rememberVectorPainter(Icons.Filled.Edit),
                onClick = onClick,
            )
    }
}

@Composable
internal fun EditDriverNote(
    text: String,
    onChange: (String?) -> Unit,
) {
    // Not keyed, so the field is seeded from text only on first composition; later changes to text
    // do not reset what the user is typing.
    val noteState = remember { mutableStateOf(text) }

    val maxChar = 250
    val isPreview = LocalInspectionMode.current

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.driverNote),
            style = MaterialTheme.typography.headlineLarge,
        )

        Spacer(Modifier.height(16.dp))

        // The supporting text counts characters as "length/250" and sits at the end of the field.
        LabeledOutlinedTextField(
            value = noteState.value,
            label = TextResource.EMPTY,
            onValueChange = { updatedText ->
                if (updatedText.length <= maxChar) noteState.value = updatedText
            },
            modifier = Modifier.focusRequester(focusRequester),
            placeholder = TextResource.of(ResourceIds.driverNoteHint),
            supportingText = SupportingText(
                text = TextResource.of("${noteState.value.length}/$maxChar"),
                color = { AppTheme.colors.textSecondary },
                alignment = Alignment.CenterEnd,
                horizontalPadding = 8.dp,
            ),
            singleLine = false,
            fieldHeight = 180.dp,
        )

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // Remove reports null, while Save reports the current text, which may be an empty
            // string. Only Save hides the soft keyboard.
            RoundedOutlinedButton(
                text = stringResource(CommonStrings.removeButton),
                onClick = { onChange(null) },
            )

            Spacer(Modifier.width(8.dp))

            RoundedFilledButton(
                text = stringResource(CommonStrings.saveButton),
                onClick = {
                    keyboardController?.hide()
                    onChange(noteState.value)
                },
            )
        }
    }

    // LocalInspectionMode is true in previews, where focus is not requested. Otherwise focus is
    // requested once, 300 ms after the editor first composes.
    if (!isPreview) {
        LaunchedEffect(Unit) {
            delay(300)
            focusRequester.requestFocus()
        }
    }
}

/**
 * [SingleRideOptionContent] is a reusable view that displays an [icon] and
 * optional [text], with a slot that fills the rest of the row.
 * See [SingleOption] and [BooleanRideOptionContent].
 *
 * @param[text] Optional text label for the option.
 * @param[icon] Painter for the icon.
 * @param[modifier] Modifier applied directly to the composable.
 * @param[content] Slot that fills rest of the Row.
 */
@Composable
private fun SingleRideOptionContent(
    text: String?,
    icon: Painter,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // The icon, a 32.dp gap, the optional text and then the content slot are laid out in one row.
    // Given weight 1f, the text takes the spare width and pushes the slot to the end. With null
    // text, nothing is weighted, so the slot decides its own width.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = icon, contentDescription = null, tint = AppTheme.colors.iconTint)
        Spacer(Modifier.width(32.dp))

        text?.let {
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f)
                    .padding(end = 8.dp),
            )
        }

        content()
    }
}

@Composable
private fun SingleOption(
    text: String,
    icon: Painter,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Summary rows have a fixed 56.dp height. The click handler is disabled when onClick is null,
    // so those rows give no click feedback.
    SingleRideOptionContent(
        text = text,
        icon = icon,
        modifier = modifier
            .height(56.dp)
            .clickable(enabled = onClick != null) { onClick?.invoke() },
    )
}

/**
 * Option rendered as a Toggle with a Switch control.
 */
@Composable
internal fun BooleanRideOptionContent(
    text: String,
    checked: Boolean,
    icon: Painter,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The switch fills the trailing slot. Its checked state comes only from the caller, so a
    // toggle shows once the new value is passed back in.
    SingleRideOptionContent(text = text, icon = icon) {
        AppSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

@Composable
internal fun IntegerRideOptionContent(
    text: String,
    value: Int,
    icon: Painter,
    onChange: (Int) -> Unit,

    ) {
    SingleRideOptionContent(text = text, icon = icon) {
        // Both steps are computed from the value passed in at this composition, with no bounds
        // here. With a value of 2, add reports 3 and subtract reports 1. The counter changes only
        // when the caller passes the new value back.
        Counter(
            value = value,
            onAddToValue = { onChange(value + 1) },
            onSubtractFromValue = { onChange(value - 1) },
        )
    }
}

@Composable
internal fun StringRideOptionContent(
    text: String,
    value: String,
    icon: Painter,
    onChange: (String) -> Unit,

    ) {
    // Seeded only on first composition; a later value from the caller is not copied into the
    // field.
    val stringState = remember { mutableStateOf(value) }

    // Passing null text leaves the row without a label column, so the option's label becomes the
    // field's own label and the field fills the rest of the row.
    SingleRideOptionContent(text = null, icon = icon) {
        LabeledOutlinedTextField(
            value = stringState.value,
            label = TextResource.of(text),
            onValueChange = { updatedText ->
                stringState.value = updatedText
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    // Keyed on Unit, so this collector starts once and keeps the onChange captured at first
    // composition. snapshotFlow emits the starting text at once, which is dropped, as the user has
    // not changed it. After that, only the last text in a burst is reported, 200 ms after
    // typing stops. For example, typing "abc" quickly gives one call with "abc".
    LaunchedEffect(Unit) {
        snapshotFlow { stringState.value }
            .drop(1)
            .debounce(200)
            .collect { onChange(it) }
    }
}

@Composable
private fun ContinueButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The Box fills the width so the button, aligned to its centre, is centred in the sheet; the
    // bottom padding separates it from the sheet's edge.
    Box(
        modifier = modifier.fillMaxWidth().padding(bottom = 8.dp),
    ) {
        RoundedFilledButton(
            text = stringResource(CommonStrings.continueButton),
            modifier = Modifier.align(Alignment.Center),
            onClick = onClick,
        )
    }
}
