/*
 * A dialog that creates or edits one passenger in Compose and hands it back as a fragment result.
 * newInstance stores request and selection through DestinationStore delegates, and onCreateView
 * reads request and passes it to SelectionContent with confirm and dismiss callbacks.
 * SelectionContent keeps the chosen type and the option list in remembered state, seeded from the
 * edited passenger if there is one. On OK it builds a Passenger from the type, the options holding
 * a chosen value and the edited passenger's rideInfo.
 */
package selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.navigation.RideAction
import app.ride.passenger.PassengerSelection
import app.ride.passenger.toNeedLabelRes
import app.util.DestinationStore
import com.dormeria.R
import domain.Passenger
import kotlinx.collections.immutable.toImmutableList
import model.Need
import passenger.OptionsModel.OptionItem
import passenger.PassengerOption
import passenger.PassengerSelectionOptionsContent
import ride.PassengerSpec
import theme.AppTheme

/**
 * The passenger selection: the passenger's type among the product's types, and its values of the
 * product's options. OK hands the passenger to the fragment result "passenger-selection-bundle"
 * (key "passenger-selection-passenger") of the manager the dialog is shown in; cancel hands nothing.
 */
class RideSeriesBooking : DialogFragment() {

    /** A new passenger, or the one being edited. */
    private var request: RideAction by DestinationStore()

    /** The ride the passenger is for: a new one, or a booked one. */
    private var selection: PassengerSelection by DestinationStore()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // request is read here, so it must have been stored, as newInstance does, before the
            // view is created.
            setContent { AppTheme { SelectionContent(request, ::onConfirmed, ::dismiss) } }
        }

    private fun onConfirmed(passenger: Passenger) {
        // bundleOf throws IllegalArgumentException unless Passenger is a type that a Bundle can
        // hold. dismiss follows right after the result is set.
        parentFragmentManager.setFragmentResult(RESULT, bundleOf(RESULT_PASSENGER to passenger))
        dismiss()
    }

    companion object {
        private const val RESULT = "passenger-selection-bundle"
        private const val RESULT_PASSENGER = "passenger-selection-passenger"

        fun newInstance(request: RideAction, selection: PassengerSelection): RideSeriesBooking =
            RideSeriesBooking().apply {
                this.request = request
                this.selection = selection
            }
    }
}

@Composable
private fun SelectionContent(request: RideAction, onConfirm: (Passenger) -> Unit, onCancel: () -> Unit) {
    // Only a RideAction.Passenger carries a passenger to edit. Any other request gives null, which
    // means a new passenger and picks the add title.
    val edited = (request as? RideAction.Passenger)?.passenger
    // Used only when the constraints list no types, so types is never empty and types.first()
    // cannot throw.
    val fallbackType = Passenger.Product(PassengerSpec.Type.ADULT.name.lowercase(), stringResource(R.string.passenger))
    val types = request.constraints.passengerTypes.ifEmpty { listOf(fallbackType) }
    // remember has no keys, so the initial type (the edited product, or else the first type) is
    // taken only once and then kept across recompositions.
    var type by remember { mutableStateOf(edited?.product ?: types.first()) }
    // Each option starts from the edited passenger's spec of the same type if there is one, and
    // otherwise as the constraints give it.
    var options by remember { mutableStateOf(request.constraints.options.map { it.withValueOf(edited) }) }

    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(vertical = 16.dp)) {
        Text(
            text = stringResource(if (edited == null) R.string.passenger_add else R.string.passenger_edit),
            style = MaterialTheme.typography.h6,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        )
        // The whole row and its radio button share one onClick, so tapping either the label or the
        // button selects the type. Product equality decides which row is on.
        for (candidate in types) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = candidate == type, onClick = { type = candidate })
                    .padding(horizontal = 16.dp),
            ) {
                RadioButton(selected = candidate == type, onClick = { type = candidate })
                Text(candidate.name)
            }
        }
        // A change replaces the value of each option whose type equals the changed item's type,
        // and every other option keeps its value.
        PassengerSelectionOptionsContent(
            optionItems = options.map { OptionItem(it, Need.Type.of(it.type).toNeedLabelRes()) }.toImmutableList(),
            onItemChanged = { item, value ->
                options = options.map { if (it.type == item.passengerOption.type) it.withValue(value) else it }
            },
        )
        Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
            // toSpec keeps only the options that hold a chosen value. A false Boolean, a count of
            // 0 and a blank text all give no spec, while a count of 2 gives an AdultSpec with 2.
            // rideInfo comes from the edited passenger and is null for a new one.
            TextButton(onClick = {
                onConfirm(Passenger(type, options.mapNotNull { it.toSpec() }, edited?.rideInfo))
            }) { Text(stringResource(R.string.ok)) }
        }
    }
}

/** The option with the value [passenger] gave it, if any. */
private fun PassengerOption.withValueOf(passenger: Passenger?): PassengerOption =
    when (val spec = passenger?.passengers?.firstOrNull { it.type == type }) {
        is PassengerSpec.GuestSpec -> withValue(true)
        is PassengerSpec.AdultSpec -> withValue(spec.count)
        is PassengerSpec.ChildSpec -> withValue(spec.text)
        // The spec's kind, not the option's, picks the value: a GuestSpec sets true, an AdultSpec
        // sets its count and a ChildSpec sets its text. No matching spec, or no passenger, leaves
        // the option unchanged.
        null -> this
    }

/** The option with a value from its row; a count stays at zero or above. */
private fun PassengerOption.withValue(value: Any): PassengerOption = when (this) {
    is PassengerOption.BooleanPassengerOption -> copy(value = value as Boolean)
    is PassengerOption.IntegerPassengerOption -> copy(value = (value as Int).coerceAtLeast(0))
    is PassengerOption.StringPassengerOption -> copy(value = value as String)
}

/** The passenger's value of the option; none when it was not chosen. */
private fun PassengerOption.toSpec(): PassengerSpec? = when (this) {
    is PassengerOption.BooleanPassengerOption -> if (value == true) PassengerSpec.GuestSpec(type, title) else null
    is PassengerOption.IntegerPassengerOption -> value?.takeIf { it > 0 }?.let { PassengerSpec.AdultSpec(type, title, it) }
    is PassengerOption.StringPassengerOption -> value?.takeIf { it.isNotBlank() }?.let { PassengerSpec.ChildSpec(type, title, it) }
}
