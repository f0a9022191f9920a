/*
 * Converts between a JSON provider object and ApiProvider with Moshi, using one delegate adapter
 * per field type, each fetched once from the given Moshi when the adapter is built. fromJson reads
 * the object key by key and matches each key to a position in the options table. It hands the
 * value to that field's delegate and keeps the result in a local. Only after the object is closed
 * does it build ApiProvider, throwing if a required field is absent. toJson writes all fifteen
 * keys in one fixed order with the same delegates, so a key has to be kept the same in both
 * methods.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import types.PaymentMethodData
import types.ResponseHandler
import types.StripeType

/**
 * Moshi.adapter throws when it has no adapter for a type, so every nested type below must be
 * resolvable by the given Moshi, or construction itself fails rather than the first read.
 */
internal class ApiProviderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProvider>() {
    /**
     * selectName returns a key's index in this list, and the when branches in fromJson use those
     * indexes. For example "features" is 11 and "custom_urls" is 14, so adding or reordering a
     * name means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "psp",
        "ride_payment_method_types",
        "ticketing_payment_method_types",
        "service_credit_payment_method_types",
        "personal_discount_payment_method_types",
        "tip_payment_method_types",
        "stripe_payment_method_types",
        "logpay_payment_method_types",
        "service_credit_options",
        "stripe_account_id",
        "features",
        "avatar",
        "avatar_darkmode",
        "custom_urls",
    )

    /**
     * The last argument of each moshi.adapter call only labels the lookup for Moshi's error
     * messages; it does not choose which JSON key is read.
     */
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val pspAdapter: JsonAdapter<ApiProvider.PaymentServiceProvider> = moshi.adapter(
        ApiProvider.PaymentServiceProvider::class.java,
        emptySet(),
        "paymentServiceProvider",
    )

    /**
     * Serves all five Set<ResponseHandler> fields (ride, ticketing, service credit, personal
     * discount and tip), both when reading and writing, because they share the element type.
     */
    private val ridePaymentMethodTypesAdapter: JsonAdapter<Set<ResponseHandler>> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            ResponseHandler::class.java,
        ),
        emptySet(),
        "ridePaymentMethodTypes",
    )

    /**
     * Declared nullable like the logpay, credit options, account id and avatar delegates, because
     * those properties accept null and their fromJson branches store the result without a null
     * check.
     */
    private val stripeTypesAdapter: JsonAdapter<Set<StripeType>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            StripeType::class.java,
        ),
        emptySet(),
        "stripeTypes",
    )

    private val logPayTypesAdapter: JsonAdapter<Set<PaymentMethodData>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java,
            PaymentMethodData::class.java,
        ),
        emptySet(),
        "logPayTypes",
    )

    private val creditOptionsAdapter: JsonAdapter<ApiProvider.CreditOptions?> = moshi.adapter(
        ApiProvider.CreditOptions::class.java,
        emptySet(),
        "creditOptions",
    )

    /**
     * Used only for stripe_account_id, which may be null, while the required name has its own
     * non-null nameAdapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "stripeAccountId",
    )

    private val featuresAdapter: JsonAdapter<ApiProvider.Features> = moshi.adapter(
        ApiProvider.Features::class.java,
        emptySet(),
        "features",
    )

    /**
     * Reused for both avatar and avatar_darkmode.
     */
    private val avatarAdapter: JsonAdapter<ApiAvatar?> = moshi.adapter(
        ApiAvatar::class.java,
        emptySet(),
        "avatar",
    )

    private val customUrlsAdapter: JsonAdapter<List<ApiProvider.CustomUrl>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiProvider.CustomUrl::class.java,
        ),
        emptySet(),
        "customUrls",
    )

    /**
     * Capacity 33 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 11
     * for "ApiProvider" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiProvider").append(')')
    }

    /**
     * Expects the reader at the start of an object. Each local stays null until its key is read,
     * so after the loop null means the key never arrived, or, for optional fields, that it held
     * JSON null.
     */
    override fun fromJson(reader: JsonReader): ApiProvider {
        var name: String? = null
        var paymentServiceProvider: ApiProvider.PaymentServiceProvider? = null
        var ridePaymentMethodTypes: Set<ResponseHandler>? = null
        var ticketingPaymentMethodTypes: Set<ResponseHandler>? = null
        var serviceCreditPaymentMethodTypes: Set<ResponseHandler>? = null
        var personalDiscountPaymentMethodTypes: Set<ResponseHandler>? = null
        var tipPaymentMethodTypes: Set<ResponseHandler>? = null
        var stripeTypes: Set<StripeType>? = null
        var logPayTypes: Set<PaymentMethodData>? = null
        var creditOptions: ApiProvider.CreditOptions? = null
        var stripeAccountId: String? = null
        var features: ApiProvider.Features? = null
        var avatar: ApiAvatar? = null
        var avatarDarkmode: ApiAvatar? = null
        var customUrls: List<ApiProvider.CustomUrl>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name only on a match. On -1 the name is still pending, which
            // is why that branch calls skipName before skipValue. A key that appears twice
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                // For a required field an explicit JSON null fails here at once, and
                // Util.unexpectedNull names both the Kotlin property and the JSON key. An absent
                // key is only caught after the loop.
                0 ->
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                1 ->
                    paymentServiceProvider = pspAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentServiceProvider",
                        "psp",
                        reader,
                    )
                2 ->
                    ridePaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ridePaymentMethodTypes",
                            "ride_payment_method_types",
                            reader,
                        )
                3 ->
                    ticketingPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ticketingPaymentMethodTypes",
                            "ticketing_payment_method_types",
                            reader,
                        )
                4 ->
                    serviceCreditPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "serviceCreditPaymentMethodTypes",
                            "service_credit_payment_method_types",
                            reader,
                        )
                5 ->
                    personalDiscountPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "personalDiscountPaymentMethodTypes",
                            "personal_discount_payment_method_types",
                            reader,
                        )
                6 ->
                    tipPaymentMethodTypes = ridePaymentMethodTypesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "tipPaymentMethodTypes",
                            "tip_payment_method_types",
                            reader,
                        )
                // Optional fields keep whatever the delegate returns, so a JSON null and a missing
                // key both end up as null.
                7 ->
                    stripeTypes = stripeTypesAdapter.fromJson(reader)
                8 ->
                    logPayTypes = logPayTypesAdapter.fromJson(reader)
                9 ->
                    creditOptions = creditOptionsAdapter.fromJson(reader)
                10 ->
                    stripeAccountId = stringAdapter.fromJson(reader)
                11 ->
                    features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "features",
                        "features",
                        reader,
                    )
                12 ->
                    avatar = avatarAdapter.fromJson(reader)
                13 ->
                    avatarDarkmode = avatarAdapter.fromJson(reader)
                14 ->
                    customUrls = customUrlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customUrls",
                        "custom_urls",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested arrays and objects included, so
                    // unknown structured keys do not throw the loop off.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order. For example {"name":"X"} with nothing else gets through
        // the loop but fails at paymentServiceProvider, and missingProperty reports the JSON name
        // "psp".
        return ApiProvider(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            paymentServiceProvider = paymentServiceProvider
                ?: throw Util.missingProperty("paymentServiceProvider", "psp", reader),
            ridePaymentMethodTypes = ridePaymentMethodTypes
                ?: throw Util.missingProperty("ridePaymentMethodTypes", "ride_payment_method_types", reader),
            ticketingPaymentMethodTypes = ticketingPaymentMethodTypes
                ?: throw Util.missingProperty("ticketingPaymentMethodTypes", "ticketing_payment_method_types", reader),
            serviceCreditPaymentMethodTypes = serviceCreditPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "serviceCreditPaymentMethodTypes",
                    "service_credit_payment_method_types",
                    reader,
                ),
            personalDiscountPaymentMethodTypes = personalDiscountPaymentMethodTypes
                ?: throw Util.missingProperty(
                    "personalDiscountPaymentMethodTypes",
                    "personal_discount_payment_method_types",
                    reader,
                ),
            tipPaymentMethodTypes = tipPaymentMethodTypes
                ?: throw Util.missingProperty("tipPaymentMethodTypes", "tip_payment_method_types", reader),
            stripePaymentMethodTypes = stripeTypes,
            logPayPaymentMethodTypes = logPayTypes,
            creditOptions = creditOptions,
            stripeAccountId = stripeAccountId,
            features = features ?: throw Util.missingProperty("features", "features", reader),
            avatar = avatar,
            avatarDarkmode = avatarDarkmode,
            customUrls = customUrls ?: throw Util.missingProperty("customUrls", "custom_urls", reader),
        )
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiProvider?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys go out in the same order as the options table. Optional properties are still passed
        // to their delegates, so with a writer that does not serialize nulls, a null value drops
        // its key from the output.
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("psp")
        pspAdapter.toJson(writer, value_.paymentServiceProvider)
        writer.name("ride_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, value_.ridePaymentMethodTypes)
        writer.name("ticketing_payment_method_types")
        // Same delegate as the ride types; the ticketing, service credit, personal discount and
        // tip sets below share it too.
        ridePaymentMethodTypesAdapter.toJson(writer, value_.ticketingPaymentMethodTypes)
        writer.name("service_credit_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, value_.serviceCreditPaymentMethodTypes)
        writer.name("personal_discount_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, value_.personalDiscountPaymentMethodTypes)
        writer.name("tip_payment_method_types")
        ridePaymentMethodTypesAdapter.toJson(writer, value_.tipPaymentMethodTypes)
        writer.name("stripe_payment_method_types")
        stripeTypesAdapter.toJson(writer, value_.stripePaymentMethodTypes)
        writer.name("logpay_payment_method_types")
        logPayTypesAdapter.toJson(writer, value_.logPayPaymentMethodTypes)
        writer.name("service_credit_options")
        creditOptionsAdapter.toJson(writer, value_.creditOptions)
        writer.name("stripe_account_id")
        stringAdapter.toJson(writer, value_.stripeAccountId)
        writer.name("features")
        featuresAdapter.toJson(writer, value_.features)
        writer.name("avatar")
        avatarAdapter.toJson(writer, value_.avatar)
        writer.name("avatar_darkmode")
        avatarAdapter.toJson(writer, value_.avatarDarkmode)
        writer.name("custom_urls")
        customUrlsAdapter.toJson(writer, value_.customUrls)
        writer.endObject()
    }
}
