/*
 * Supplies preview content for the options bottom sheet, with each sample exposed as a public
 * composable lambda that calls the compose function of a private object. The icon, ride card and
 * hidden-card samples render fixed input. The option samples keep their option in remembered
 * Compose state. On each change they store the copy returned by update, so the content recomposes
 * with the new value. Null option values are shown as false, 0 or an empty string.
 */
package ride.creation.bottomsheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import android.widget.Toast
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.booking.OptionsViewState
import app.rideoptions.RideOption
import app.rideoptions.update
import com.dormeria.R
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import booking.model.DriverNote
import text.TextResource
import theme.appColors

/**
 * Composable content used by the options bottom sheet previews.
 */
object OptionsContentLambdas {

    /**
     * Wrapping each sample in a lambda lets callers pass it wherever a plain composable slot is
     * expected.
     */
    val iconLambda: @Composable () -> Unit = { IconLambda.compose() }
    private object IconLambda {
        @Composable
        fun compose() {
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = null,
                tint = appColors().iconTint,
            )
        }
    }

    val rideOptionsCardLambda: @Composable () -> Unit = { RideOptionsCardLambda.compose() }
    private object RideOptionsCardLambda {
        @Composable
        fun compose() {
            // Built with an empty options list and isEditingNote set to false, so the card has no
            // option rows and the note is not being edited.
            val rideOption = OptionsViewState.Ready(
                origin = TextResource.CREATOR.of("Musterweg 3"),
                destination = TextResource.CREATOR.of("Musterweg 4"),
                time = TextResource.CREATOR.of("05:15am"),
                passengers = TextResource.CREATOR.of("1 Passenger"),
                passengersChecked = false,
                options = persistentListOf(),
                note = DriverNote.Text("I have orange hear, you can't miss me"),
                isEditingNote = false,
            )

            // The empty trailing lambda discards every event, so this preview never changes state.
            OptionsContent(rideOption) {}
        }
    }

    val emptyCardLambda: @Composable () -> Unit = { EmptyCardLambda.compose() }
    /**
     * Passes the Hidden state to show how OptionsContent renders when there is no ride data.
     */
    private object EmptyCardLambda {
        @Composable
        fun compose() { OptionsContent(OptionsViewState.Hidden) {} }
    }

    val optionListLambda: @Composable () -> Unit = { OptionListLambda.compose() }
    private object OptionListLambda {
        @Composable
        fun compose() {
            val context = LocalContext.current
            // A null value stands for an option the user has not set yet; every sample entry
            // shares the key "id".
            val option = RideOption.BooleanOption(
                key = "id",
                label = "First option",
                icon = RideOption.Category.STORAGE,
                value = null,
            )

            // remember keeps the list across recompositions, and because it is a snapshot state
            // list, the index assignment in the callback triggers a recomposition.
            val optionList = remember {
                mutableStateListOf(
                    option,
                    option.copy(label = "Second Option", icon = RideOption.Category.FALLBACK),
                    option.copy(label = "Third Option", icon = RideOption.Category.BOOK_FOR_OTHERS),
                    RideOption.IntegerOption(key = "id", label = "Integer Option", icon = RideOption.Category.FALLBACK, value = null),
                    RideOption.StringOption(key = "id", label = "String Option", icon = RideOption.Category.FALLBACK, value = null),
                )
            }

            // The list is copied into an immutable snapshot on each composition. The callback
            // finds the changed entry with indexOf, which compares by equality, so changedOption
            // must still equal an entry or the index is -1. Entries here differ by label or type,
            // so each lookup resolves to one slot.
            RideOptionContent(optionList.toList().toImmutableList()) { changedOption, value ->
                // Replace the changed option in place with its updated copy
                optionList[optionList.indexOf(changedOption)] = changedOption.update(value)
                // The toast reports the label of the option as it was before update and the new
                // raw value.
                Toast.makeText(
                    context,
                    "Option ${changedOption.label} clicked, value changed: $value",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    val booleanOptionLambda: @Composable () -> Unit = { BooleanOptionLambda.compose() }
    private object BooleanOptionLambda {
        @Composable
        fun compose() {
            // Holding the option in remembered state means a toggle survives recomposition instead
            // of resetting to null.
            val option = remember {
                mutableStateOf(
                    RideOption.BooleanOption(
                        key = "id",
                        label = "Boolean option",
                        icon = RideOption.Category.STORAGE,
                        value = null,
                    )
                )
            }

            // A null value is shown as unchecked, so the first toggle sends true to
            // onBooleanChanged.
            BooleanRideOptionContent(
                text = option.current.label,
                checked = option.current.value ?: false,
                icon = painterResource(R.drawable.ic_option),
                onCheckedChange = { option.onBooleanChanged(it) },
            )
        }

        /**
         * update returns a RideOption, so the result is cast back to BooleanOption; the cast
         * throws if update yields another subtype.
         */
        private fun MutableState<RideOption.BooleanOption>.onBooleanChanged(value: Boolean) {
            current = current.update(value) as RideOption.BooleanOption
        }

        /**
         * current is an alias for the state's value, so the handlers can read and write the option
         * by that name.
         */
        private var MutableState<RideOption.BooleanOption>.current
            inline get() = value
            inline set(value) { this.value = value }
    }

    val integerOptionLambda: @Composable () -> Unit = { IntegerOptionLambda.compose() }
    private object IntegerOptionLambda {
        @Composable
        fun compose() {
            val option = remember {
                mutableStateOf(
                    RideOption.IntegerOption(
                        key = "id",
                        label = "Integer option",
                        icon = RideOption.Category.BOOK_FOR_OTHERS,
                        value = null,
                    )
                )
            }

            // A null value is shown as 0, and each change replaces the stored option with its
            // updated copy.
            IntegerRideOptionContent(
                text = option.current.label,
                value = option.current.value ?: 0,
                icon = painterResource(R.drawable.ic_option),
                onChange = { option.onIntegerChanged(it) },
            )
        }

        private fun MutableState<RideOption.IntegerOption>.onIntegerChanged(value: Int) {
            // The cast back to IntegerOption throws if update returns a different RideOption
            // subtype.
            current = current.update(value) as RideOption.IntegerOption
        }

        private var MutableState<RideOption.IntegerOption>.current
             inline get() = this.value
             inline set(value) { this.value = value }
    }

    val stringOptionLambda: @Composable () -> Unit = { StringOptionLambda.compose() }
    private object StringOptionLambda {
        @Composable
        fun compose() {
            val option = remember {
                mutableStateOf(
                    RideOption.StringOption(
                        key = "id",
                        label = "String option",
                        icon = RideOption.Category.FALLBACK,
                        value = null,
                    )
                )
            }

            // A null value is shown as an empty string until the first edit stores text.
            StringRideOptionContent(
                text = option.current.label,
                value = option.current.value ?: "",
                icon = painterResource(R.drawable.ic_option),
                onChange = { option.onStringChanged(it) },
            )
        }

        private fun MutableState<RideOption.StringOption>.onStringChanged(newText: String) {
            // The cast back to StringOption throws if update returns a different RideOption
            // subtype.
            current = current.update(newText) as RideOption.StringOption
        }

        private var MutableState<RideOption.StringOption>.current
             inline get() = value
             inline set(value) { this.value = value }
    }

    val textFieldLambda: @Composable () -> Unit = { TextFieldLambda.compose() }
    private object TextFieldLambda {
        @Composable
        fun compose() {
            val text = remember { mutableStateOf("") }
            // onChange may deliver null; it is stored as an empty string, so the text state never
            // holds null.
            EditDriverNote(
                text = text.value,
                onChange = { text.onTextChanged(it ?: "") },
            )
        }

        private fun MutableState<String>.onTextChanged(newText: String) {
            text = newText
        }

        /**
         * This alias lets onTextChanged assign text rather than value, matching the naming used by
         * the other samples.
         */
        private var MutableState<String>.text
            inline get() = value
            inline set(value) { this.value = value }
    }
}
