package app.analytics.events

/** The key of the ride option that changed. */
fun OptionParam(key: String): Attribute = Attribute("option", key)

/** The option's new value. */
fun OptionValueParam(value: Any): Attribute = Attribute("value", value.toString())
