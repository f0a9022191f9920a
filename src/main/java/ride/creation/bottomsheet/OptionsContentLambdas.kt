package ride.creation.bottomsheet

import P.a_2
import Q.b_2
import android.widget.Toast
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import booking.RideOptions
import creation.RideOption
import creation.update
import design.R
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import note.Note
import text.TextResource
import theme.appColors

/**
 * Composable content used by the options bottom sheet previews.
 */
object OptionsContentLambdas {

    /**
     * Each public lambda only delegates to a private object's compose function, which keeps the
     * preview bodies private.
     */
    val iconLambda: @Composable () -> Unit = { IconLambda.compose() }
    private object IconLambda {
        @Composable
        fun compose() {
            Icon(
                imageVector = b_2.a(a_2.a_3.a_4.a),
                contentDescription = null,
                tint = appColors().tertiaryForegroundColor,
            )
        }
    }

    val rideOptionsCardLambda: @Composable () -> Unit = { RideOptionsCardLambda.compose() }
    private object RideOptionsCardLambda {
        @Composable
        fun compose() {
            // Full card with no option rows, a fixed ride time and a driver note that is not yet
            // marked as noted.
            val rideOption = RideOptions.Full(
                from = TextResource.CREATOR.of("Musterweg 3"),
                to = TextResource.CREATOR.of("Musterweg 4"),
                rideTime = TextResource.CREATOR.of("05:15am"),
                passengerInfo = TextResource.CREATOR.of("1 Passenger"),
                isRideTimeModifiable = false,
                options = persistentListOf(),
                driverNote = Note.Text("I have orange hear, you can't miss me"),
                isNoted = false,
            )

            // The empty callback means interactions with this card change nothing.
            OptionsContent(rideOption) {}
        }
    }

    val emptyCardLambda: @Composable () -> Unit = { EmptyCardLambda.compose() }
    private object EmptyCardLambda {
        @Composable
        fun compose() { OptionsContent(RideOptions.Empty) {} }
    }

    val optionListLambda: @Composable () -> Unit = { OptionListLambda.compose() }
    private object OptionListLambda {
        @Composable
        fun compose() {
            val context = LocalContext.current
            val option = RideOption.BooleanRideOption(
                id = "id",
                title = "First option",
                category = RideOption.Category.STORAGE,
                value = null,
            )

            // remember keeps the mutable list across recompositions; without it every
            // recomposition would rebuild the five options with null values and drop edits.
            val optionList = remember {
                mutableStateListOf(
                    option,
                    option.copy(title = "Second Option", category = RideOption.Category.FALLBACK),
                    option.copy(title = "Third Option", category = RideOption.Category.BOOK_FOR_OTHERS),
                    RideOption.IntegerRideOption(id = "id", title = "Integer Option", category = RideOption.Category.FALLBACK, value = null),
                    RideOption.StringRideOption(id = "id", title = "String Option", category = RideOption.Category.FALLBACK, value = null),
                )
            }

            // The state list is copied into an immutable snapshot on each recomposition, so
            // RideOptionList gets a stable value while the state list stays the source of truth;
            // writing an element triggers recomposition and a fresh snapshot.
            RideOptionList(optionList.toList().toImmutableList()) { changedOption, value ->
                // Replace the changed option in place with its updated copy
                optionList[optionList.indexOf(changedOption)] = changedOption.update(value)
                // Shows the option title and the new value after each change.
                Toast.makeText(
                    context,
                    "Option ${changedOption.title} clicked, value changed: $value",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    val booleanOptionLambda: @Composable () -> Unit = { BooleanOptionLambda.compose() }
    private object BooleanOptionLambda {
        @Composable
        fun compose() {
            // remember keeps the option across recompositions; without it each toggle would be
            // lost when the option is recreated with a null value.
            val option = remember {
                mutableStateOf(
                    RideOption.BooleanRideOption(
                        id = "id",
                        title = "Boolean option",
                        category = RideOption.Category.STORAGE,
                        value = null,
                    )
                )
            }

            // A null value is shown as unchecked until the first change.
            BooleanRideOption(
                text = option.current.title,
                isChecked = option.current.value ?: false,
                icon = painterResource(R.drawable.ic_option),
                callback = { option.onBooleanChanged(it) },
            )
        }

        private fun MutableState<RideOption.BooleanRideOption>.onBooleanChanged(value: Boolean) {
            // The cast narrows the result of update back to the state's type; if update returned
            // another subtype, the cast would throw ClassCastException.
            current = current.update(value) as RideOption.BooleanRideOption
        }

        /**
         * Alias for value, so the change handler reads as a plain assignment; the inline accessors
         * add no call.
         */
        private var MutableState<RideOption.BooleanRideOption>.current
            inline get() = value
            inline set(value) { this.value = value }
    }

    val integerOptionLambda: @Composable () -> Unit = { IntegerOptionLambda.compose() }
    private object IntegerOptionLambda {
        @Composable
        fun compose() {
            val option = remember {
                mutableStateOf(
                    RideOption.IntegerRideOption(
                        id = "id",
                        title = "Integer option",
                        category = RideOption.Category.BOOK_FOR_OTHERS,
                        value = null,
                    )
                )
            }

            // A null value is shown as 0 until the first change.
            IntegerRideOption(
                text = option.current.title,
                number = option.current.value ?: 0,
                icon = painterResource(R.drawable.ic_option),
                callback = { option.onIntegerChanged(it) },
            )
        }

        private fun MutableState<RideOption.IntegerRideOption>.onIntegerChanged(value: Int) {
            // Same narrowing as the boolean case; another subtype from update would throw
            // ClassCastException.
            current = current.update(value) as RideOption.IntegerRideOption
        }

        private var MutableState<RideOption.IntegerRideOption>.current
             inline get() = this.value
             inline set(value) { this.value = value }
    }

    val stringOptionLambda: @Composable () -> Unit = { StringOptionLambda.compose() }
    private object StringOptionLambda {
        @Composable
        fun compose() {
            val option = remember {
                mutableStateOf(
                    RideOption.StringRideOption(
                        id = "id",
                        title = "String option",
                        category = RideOption.Category.FALLBACK,
                        value = null,
                    )
                )
            }

            // A null value is shown as empty input until the first change.
            StringRideOption(
                text = option.current.title,
                input = option.current.value ?: "",
                icon = painterResource(R.drawable.ic_option),
                callback = { option.onStringChanged(it) },
            )
        }

        private fun MutableState<RideOption.StringRideOption>.onStringChanged(newText: String) {
            // Same narrowing as the boolean case; another subtype from update would throw
            // ClassCastException.
            current = current.update(newText) as RideOption.StringRideOption
        }

        private var MutableState<RideOption.StringRideOption>.current
             inline get() = value
             inline set(value) { this.value = value }
    }

    val textFieldLambda: @Composable () -> Unit = { TextFieldLambda.compose() }
    private object TextFieldLambda {
        @Composable
        fun compose() {
            val text = remember { mutableStateOf("") }
            EditDriverNoteEntry(
                text = "",
                callback = { text.onTextChanged(it ?: "") },
            )
        }

        private fun MutableState<String>.onTextChanged(newText: String) {
            text = newText
        }

        private var MutableState<String>.text
            inline get() = value
            inline set(value) { this.value = value }
    }
}
