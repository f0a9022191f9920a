package app.rideoptions

/** The option with [value] chosen; a value of another kind than the option's leaves it as it is. */
fun RideOption.update(value: Any): RideOption = when (this) {
    is RideOption.BooleanOption -> (value as? Boolean)?.let { copy(value = it) } ?: this
    is RideOption.IntegerOption -> (value as? Int)?.let { copy(value = it.coerceAtLeast(0)) } ?: this
    is RideOption.StringOption -> (value as? String)?.let { copy(value = it) } ?: this
}
