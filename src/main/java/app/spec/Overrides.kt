package app.spec

import passenger.PassengerOption
import ride.PassengerSpec

/** The value a passenger gave an option: on for a switched-on option, the count, or the text. */
fun extractOverride(spec: PassengerSpec): Any = when (spec) {
    is PassengerSpec.GuestSpec -> true
    is PassengerSpec.AdultSpec -> spec.count
    is PassengerSpec.ChildSpec -> spec.text
}

/** The option with [value] as its value. */
fun withOverride(option: PassengerOption, value: Any): PassengerOption = when (option) {
    is PassengerOption.BooleanPassengerOption -> option.copy(value = value as Boolean)
    is PassengerOption.IntegerPassengerOption -> option.copy(value = value as Int)
    is PassengerOption.StringPassengerOption -> option.copy(value = value as String)
}
