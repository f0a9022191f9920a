/*
 * Builds ticketing form fields from backend options, and each branch picks a ProductValue subtype
 * from the data type and format. Date fields also get a constraint derived from the option's name
 * via dateKindOf. Enum options carry their items in the backend's order. Any combination not
 * matched here logs a warning and yields null.
 */
package app.ticketing2

import app.time.TimeProvider
import com.dormeria.lib.api.v1.models.ApiTicketingProductOption
import com.dormeria.lib.api.v1.models.ApiTicketingProductOption.DataType
import com.dormeria.lib.api.v1.models.ApiTicketingProductOption.Format
import logging.LogLevel
import logging.Logger
import ticketing.ProductValue

/**
 * Maps a backend option to a form value, or returns null for unsupported types so callers can drop
 * it. Branch order matters: STRING with DATE or DATETIME format is matched before the enum and
 * plain string cases.
 */
fun ApiTicketingProductOption.toProductOption(
    type: ProductValue.FieldType,
    timeProvider: TimeProvider,
): ProductValue? = when {
    // Booleans, integers and numbers are matched on data type alone; their format is ignored.
    dataType == DataType.BOOLEAN -> {
        ProductValue.BooleanValue(name, title, description, required, type, null)
    }

    // INTEGER maps to IntValue while NUMBER maps to FloatValue, so whole and decimal inputs stay
    // apart.
    dataType == DataType.INTEGER -> {
        ProductValue.IntValue(name, title, description, required, type, null)
    }

    dataType == DataType.NUMBER -> {
        ProductValue.FloatValue(name, title, description, required, type, null)
    }

    // The current time is captured once, when the option is mapped.
    dataType == DataType.STRING && format == Format.DATE -> {
        // For example, the name valid_from gives FieldConstraint.FUTURE and birth_date gives
        // BIRTHDAY; minValue and maxValue are left unset.
        ProductValue.ZoneDateValue(
            name,
            title,
            description,
            required,
            type,
            minValue = null,
            maxValue = null,
            currentDate = timeProvider.currentInstant(),
            dateKind = dateKindOf(name)
        )
    }

    dataType == DataType.STRING && format == Format.DATETIME -> {
        ProductValue.DateTimeValue(
            name,
            title,
            description,
            required,
            type,
            null,
            null,
            null,
            null,
            timeProvider.currentInstant()
        )
    }

    // This branch is reached only with a format other than DATE or DATETIME; hasEnum picks a
    // choice list over free text.
    dataType == DataType.STRING && hasEnum -> {
        ProductValue.OptionValue(
            name,
            title,
            description,
            required,
            type,
            enumItems.map { it.toEnumItem() },
            null
        )
    }

    // Any other string, whatever its format, becomes free text.
    dataType == DataType.STRING -> {
        ProductValue.StringValue(name, title, description, required, type, null)
    }

    // An OBJECT with any other format falls through to else and yields null.
    dataType == DataType.OBJECT && format == Format.GEOLOCATION -> {
        ProductValue.LocationValue(name, title, description, required, type, null, null, null)
    }

    else -> null.also {
        // Checking the level first skips building the message when warnings are off.
        if (Logger.isLoggable(LogLevel.WARN)) {
            Logger.warn(this, "Unsupported DataType from backend for '$this'", null)
        }
    }
}

/**
 * Copies each backend enum item field for field, price included.
 */
private fun ApiTicketingProductOption.EnumItem.toEnumItem() =
    ProductValue.OptionValue.OptionItem(
        value = value,
        displayValue = displayValue,
        description = description,
        price = price
    )

/**
 * Only the names birth_date and valid_from get a date constraint; any other name gets NONE.
 */
private fun dateKindOf(id: String): ProductValue.ZoneDateValue.FieldConstraint = when (id) {
    "birth_date" -> ProductValue.ZoneDateValue.FieldConstraint.BIRTHDAY
    "valid_from" -> ProductValue.ZoneDateValue.FieldConstraint.FUTURE
    else -> ProductValue.ZoneDateValue.FieldConstraint.NONE
}
