package backend

import com.squareup.moshi.Moshi
import logpay.LogPayStandIn
import java.io.Closeable
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Stand-in for the app's backend (the provider's ride-pooling server, which also dispatches the
 * vehicles; that part is not rebuilt). A small HTTP/1.1 server on 127.0.0.1 that answers the paths
 * of app.api.ApiService: it keeps in memory what the app sends (phone verifications, sessions,
 * users, devices, rides, bookings, payment methods, codes, credits, ticket vouchers) and answers from it.
 * Where the real server computes (offers, fares, schedules, vehicle positions) it derives a plain
 * answer from the request: fares from the distance between the points, a vehicle that nears the
 * pickup over the five minutes before it.
 *
 * Start with [BackendStandIn.start] and point ClientConfig.baseUrl at [baseUrl]. Two calls of a
 * test change what comes next: [publishTerms] (users must accept new terms before they book) and
 * [dropNextConnection] (the next connection is reset without an answer); [failPayment] marks a
 * ride's payment as failed, [refuseNextRidesPage] refuses the next page of a ride list,
 * [refuseNextBooking] the next booking of a ride, [untimeNextLegStart] leaves the next offer's leg
 * without a time at its start; [moveOn] moves a booked ride on to picked up and then completed.
 */
class BackendStandIn private constructor(private val server: ServerSocket) : Closeable {

    val baseUrl: String get() = "http://127.0.0.1:${server.localPort}/"

    /** LogPay's pages, where the backend sends a person to enter LogPay payment data. */
    val logPay = LogPayStandIn()

    /** Each request served so far, as "METHOD /path". */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val dropNext = AtomicBoolean(false)
    private val moves = ConcurrentLinkedQueue<String>()
    @Volatile private var termsVersion = 1

    /** The zone of the products' booking windows; a test may set another one before the app loads them. */
    @Volatile var productZone = "Europe/Berlin"
    private val failedPayments = ConcurrentHashMap.newKeySet<String>()
    private val refusedPages = ConcurrentHashMap<String, String>()
    private val refusedBooking = java.util.concurrent.atomic.AtomicReference<String?>()
    private val untimedLegStart = AtomicBoolean(false)

    // State, touched only by the serving thread.
    private val verifiedPhones = mutableSetOf<String>()
    private val sessions = mutableMapOf<String, String>() // token -> user id
    private val users = mutableMapOf<String, MutableMap<String, Any?>>()
    private val acceptedTerms = mutableMapOf<String, Int>()
    private val devices = mutableMapOf<String, Map<String, Any?>>()
    private val rides = linkedMapOf<String, MutableMap<String, Any?>>()
    private val setsOff = mutableMapOf<String, Instant>() // ride id -> when its vehicle sets off
    private val forNow = mutableSetOf<String>() // rides asked for no pickup time
    private val rideSeries = mutableMapOf<String, Map<String, Any?>>()
    private val paymentMethods = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private val redeemedCodes = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private val creditPurchases = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private val discountPurchases = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    private val vouchers = mutableMapOf<String, MutableMap<String, Any?>>()
    private val notificationChannels = mutableMapOf<String, List<Any?>>()
    private val records = mutableListOf<Map<String, Any?>>()

    // The provider's configuration: what this backend offers.
    private val passengerTypes = listOf(mapOf("type" to "adult", "name" to "Adult"), mapOf("type" to "child", "name" to "Child"))
    private val passengerOptions = listOf(
        mapOf("type" to "wheelchair", "kind" to "boolean", "title" to "Wheelchair", "description" to "A vehicle with a ramp"),
        mapOf("type" to "luggage", "kind" to "integer", "title" to "Luggage"),
    )
    // Service areas are GeoJSON multipolygons of [lng, lat] rings; booking windows are in minutes.
    private val products get() = listOf(
        mapOf("id" to "city", "name" to "City", "timeZone" to productZone, "features" to mapOf("prebooking_enabled" to true),
            "area" to area(52.48, 13.30, 52.56, 13.45), "minPrebookingMinutes" to 30, "maxPrebookingMinutes" to 7 * 24 * 60,
            "options" to passengerTypes, "extras" to passengerOptions),
        mapOf("id" to "airport", "name" to "Airport", "timeZone" to productZone, "features" to mapOf("prebooking_enabled" to true),
            "area" to area(52.35, 13.25, 52.58, 13.55), "requiresFixedStation" to true, "immediateBookingAllowed" to false,
            "minPrebookingMinutes" to 60, "maxPrebookingMinutes" to 14 * 24 * 60, "options" to passengerTypes, "extras" to passengerOptions),
    )
    private val creditPackages = listOf(mapOf("id" to "credit-20", "price" to money(2000), "credit" to money(2200)))
    private val promoCodes = setOf("WELCOME", "SPRING")
    private val stations = listOf(
        station("main-station", "Main station", 52.525, 13.369),
        station("old-town", "Old town", 52.517, 13.389),
        station("airport", "Airport terminal", 52.366, 13.503),
    )
    // Public transport tickets: the price is per zone and halved for children under 15.
    private class TicketProduct(val id: String, val name: String, val description: String, val cents: Int, val priceType: String, val validity: Duration, val renewable: Boolean)
    private val ticketProducts = listOf(
        TicketProduct("single", "Single ride", "One ride within your zones", 300, "EXACT", Duration.ofHours(2), renewable = false),
        TicketProduct("day", "Day ticket", "As many rides as you like until the next day", 900, "MIN", Duration.ofDays(1), renewable = true),
        TicketProduct("senior", "Senior month", "Thirty days, for travellers aged 65 or over", 4500, "EXACT", Duration.ofDays(30), renewable = true),
    )
    private val zones = mapOf("A" to 1.0, "AB" to 1.5, "ABC" to 2.0)
    private val shopOptions = listOf(
        option("zone", "Zones", "STRING", required = true, enumItems = zones.keys.map { mapOf("value" to it, "displayValue" to "Zone $it") }),
        option("birth_date", "Date of birth", "STRING", format = "DATE"),
    )

    private class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: Any?)
    private class Reply(val status: Int, val body: Any? = null)
    private class Refusal(val status: Int, val code: String, message: String) : Exception(message)

    /** Users must accept terms published from now on before they inquire, order or book a ride. */
    fun publishTerms() {
        termsVersion++
    }

    /** The next connection is reset (TCP RST) once its request is read, without an answer. */
    fun dropNextConnection() {
        dropNext.set(true)
    }

    /** The ride's payment failed: it is listed under failed payments until it is paid. */
    fun failPayment(rideId: String) {
        failedPayments += rideId
    }

    /** The next booking of a ride is refused (422) with [message]. */
    fun refuseNextBooking(message: String) {
        refusedBooking.set(message)
    }

    /** The next page of the ride list of [filter] (active, past, failed_payments) is refused with [message]. */
    fun refuseNextRidesPage(filter: String, message: String) {
        refusedPages[filter] = message
    }

    /** The next offer's leg gives no time at its start (the pickup), only its duration and the time at its end. */
    fun untimeNextLegStart() {
        untimedLegStart.set(true)
    }

    override fun close() = server.close()

    private fun serve() {
        while (!server.isClosed) {
            val socket = runCatching { server.accept() }.getOrNull() ?: return
            runCatching { socket.use { exchange(it) } }
        }
    }

    private fun exchange(socket: Socket) {
        val input = socket.getInputStream().buffered()
        val (method, target) = input.readLine().split(" ")
        val headers = generateSequence { input.readLine().takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').lowercase() to it.substringAfter(':').trim() }
        // Only a body announced by Content-Length is read. A chunked request body, which an
        // HTTP/1.1 server must decode, is not read here, so such a request is routed as if it had
        // no body.
        val body = String(input.readNBytes(headers["content-length"]?.toInt() ?: 0))
        if (dropNext.getAndSet(false)) {
            socket.setSoLinger(true, 0)
            return
        }
        requests += "$method ${target.substringBefore('?')}"
        val query = target.substringAfter('?', "").split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val reply = try {
            route(Request(method, target.substringBefore('?'), query, headers, if (body.isEmpty()) null else json.fromJson(body)))
        } catch (refusal: Refusal) {
            Reply(refusal.status, mapOf("errors" to listOf(mapOf("code" to refusal.code, "message" to refusal.message))))
        } catch (e: Exception) {
            Reply(400, mapOf("errors" to listOf(mapOf("code" to "bad_request", "message" to e.toString()))))
        }
        val payload = reply.body?.let { json.toJson(it).toByteArray() } ?: ByteArray(0)
        val head = buildString {
            append("HTTP/1.1 ${reply.status} ${if (reply.status < 300) "OK" else "Error"}\r\n")
            append("Date: ${DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))}\r\n")
            if (payload.isNotEmpty()) append("Content-Type: application/json; charset=utf-8\r\n")
            append("Content-Length: ${payload.size}\r\nConnection: close\r\n\r\n")
        }
        socket.getOutputStream().apply { write(head.toByteArray()); write(payload); flush() }
    }

    private fun InputStream.readLine(): String =
        generateSequence { read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("").trimEnd('\r')

    private fun route(r: Request): Reply {
        applyMoves()
        val p = r.path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        fun on(route: String) = route.split(' ', '/').let { want ->
            want.size == p.size + 1 && want[0] == r.method && want.drop(1).zip(p).all { (w, have) -> w == "*" || w == have }
        }
        val data = (r.body as? Map<*, *>)?.get("data") as? Map<*, *> ?: emptyMap<String, Any?>()
        fun user(): String = r.headers["authorization"]?.removePrefix("Bearer ")?.let(sessions::get) ?: throw Refusal(401, "unauthorized", "Not signed in")
        fun ride(id: String): MutableMap<String, Any?> =
            rides[id]?.takeIf { it["userId"] == user() } ?: throw Refusal(404, "not_found", "No ride $id")
        return when {
            // Session and device
            on("POST phone_verifications") -> ok(mapOf("phoneNumber" to data["phoneNumber"].also { verifiedPhones += it as String }))
            on("POST tokens") -> signIn(data["phoneNumber"] as String)
            on("DELETE tokens/*") -> { sessions.remove(p[1]); Reply(204) }
            on("POST captcha") -> if (r.headers["x-captcha-token"].isNullOrBlank()) throw Refusal(422, "captcha_invalid", "Captcha token missing") else Reply(204)
            on("GET client") -> ok(mapOf("identifier" to r.headers["x-client-identifier"], "version" to r.headers["x-client-version"]))
            on("POST devices") -> ok(mapOf("id" to uuid(), "pushToken" to data["pushToken"], "userId" to user()).also { devices[it["id"] as String] = it })
            on("PATCH user/phone_number") -> ok(users.getValue(user()).apply { put("phoneNumber", data["phoneNumber"]) })
            // Configuration
            on("GET bootstrap") -> ok(mapOf("provider" to provider(), "products" to products))
            on("GET marketing") -> ok(mapOf("additionalData" to users.getValue(user())["additionalData"]))
            on("GET venues") -> ok(stations)
            on("GET stations") -> ok(stations.filter { station ->
                val at = station["location"] as Map<*, *>
                (r.query["within_box_lat_north"]?.toDouble()?.let { (at["lat"] as Double) <= it } ?: true) &&
                    (r.query["within_box_lng_east"]?.toDouble()?.let { (at["lng"] as Double) <= it } ?: true)
            })
            on("GET stations/*/schedules") -> ok((1..4).map { n ->
                mapOf("stationId" to p[1], "departureAt" to Instant.parse(r.query.getValue("since")).plus(Duration.ofMinutes(15L * n)).toString())
            })
            // User
            on("GET user") -> ok(users.getValue(user()))
            on("PATCH user") -> ok(users.getValue(user()).apply {
                // A change based on an older version of the user is refused.
                if (data["version"] != null && (data["version"] as Number).toInt() != get("version")) throw Refusal(409, "conflict", "The user changed meanwhile")
                data.forEach { (k, v) -> if (v != null && k != "version") put(k as String, v) }
                put("version", get("version") as Int + 1)
            })
            on("PATCH user/flags") -> ok(users.getValue(user()).apply { put("additionalData", data["additionalData"]) })
            on("DELETE user") -> { val id = user(); users.remove(id); sessions.values.removeAll { it == id }; Reply(204) }
            on("GET user/notification_settings") -> ok(listOf(mapOf("id" to user(), "channels" to notificationChannels[user()].orEmpty())))
            on("PATCH user/notification_settings/*") -> ok(mapOf("id" to p[2], "channels" to (data["channels"] as List<*>).also { notificationChannels[user()] = it }))
            on("GET provider/notification_settings") -> ok(listOf(mapOf("id" to "rides", "type" to "rides", "name" to "Ride updates", "channels" to listOf("push", "sms"))))
            on("POST users/*/debug_records") -> { user(); records += mapOf("userId" to p[1], "record" to data["record"]); Reply(204) }
            // Rides
            on("POST rides/inquiry") -> ok((seatErrors(data["passengerSelection"]) + distanceErrors(data)).let { errors ->
                mapOf("offeredSolutions" to if (errors.isEmpty()) listOf(offer(user(), data)) else emptyList(), "errors" to errors)
            })
            on("POST rides") -> ok(offer(user(), data).let { offer ->
                mutableMapOf("id" to uuid(), "userId" to user(), "productId" to data["productId"], "state" to "requested",
                    "origin" to offer["pickup"], "destination" to offer["dropoff"], "passengers" to data["passengers"],
                    "price" to offer["price"], "vehiclePosition" to null, "offeredSolution" to offer,
                    "options" to data["options"], "driverNote" to data["driverNote"])
            }.also { rides[it["id"] as String] = it; if ((data["origin"] as Map<*, *>)["time"] == null) forNow += it["id"] as String })
            on("GET rides") -> refusedPages.remove(r.query.getValue("filter"))?.let { throw Refusal(503, "rides_unavailable", it) }
                ?: ridesPage(user(), r.query.getValue("filter"), r.query.getValue("page").toInt())
            on("GET rides/active") -> ok(user().let { id -> rides.values.lastOrNull { it["userId"] == id && it["state"] in ACTIVE } }
                ?.let(::withVehicle) ?: throw Refusal(404, "not_found", "No active ride"))
            on("GET rides/*") -> ok(withVehicle(ride(p[1])))
            on("POST rides/*/booking") -> {
                val ride = ride(p[1])
                requireTerms(user())
                if (ride["state"] != "requested") throw Refusal(422, "ride_not_bookable", "The ride is ${ride["state"]}")
                refusedBooking.getAndSet(null)?.let { throw Refusal(422, "booking_refused", it) }
                ride["state"] = "booked"; ride["paymentMethodId"] = data["paymentMethodId"]
                setsOff[p[1]] = if (p[1] in forNow) Instant.now() else Instant.parse((ride["origin"] as Map<*, *>)["time"] as String).minus(Duration.ofMinutes(5))
                ride["paymentMethod"] = paymentMethods[user()]?.firstOrNull { it["id"] == data["paymentMethodId"] }
                Reply(204)
            }
            on("POST rides/*/cancellation") -> ok(ride(p[1]).apply {
                if (get("state") !in ACTIVE) throw Refusal(422, "ride_not_cancellable", "The ride is ${get("state")}")
                put("state", "cancelled"); put("cancellationReason", data["reason"])
            })
            on("POST rides/*/cancellation_voucher") -> ok(mapOf("id" to uuid(), "rideId" to p[1], "amount" to ride(p[1])["price"]))
            on("PATCH rides/*/passengers") -> ok(ride(p[1]).apply {
                // The new passengers cost what products/*/fare quoted for them: the base price once per passenger.
                put("price", money(fare(get("productId") as String, emptyList<Any>()) * passengerCount(data["passengers"])))
                put("passengers", data["passengers"])
            })
            on("POST rides/*/ride_series") -> ok(mapOf("id" to uuid(), "rideId" to ride(p[1])["id"], "dates" to data["dates"])
                .also { rideSeries[it["id"] as String] = it; ride(p[1])["rideSeriesId"] = it["id"] })
            on("GET ride_series/*") -> ok((rideSeries[p[1]] ?: throw Refusal(404, "not_found", "No ride series ${p[1]}"))
                + ("rides" to rides.values.filter { it["rideSeriesId"] == p[1] }.map(::listed)))
            // The fare of a product for the given passengers, without a route: its base price once per passenger.
            on("POST products/*/fare") -> ok(mapOf("price" to money(fare(p[1], emptyList<Any>()) * passengerCount(data["points"])), "type" to "estimate"))
            on("POST rides/*/rating") -> ok(mapOf("rideId" to p[1], "rating" to (data["rating"] as Number).toInt(), "comment" to data["comment"]).also { ride(p[1])["rating"] = it })
            on("POST rides/*/tips") -> ok(mapOf("id" to uuid(), "rideId" to ride(p[1])["id"], "amount" to data["amount"]))
            // Payment
            on("GET user/payment_methods") -> ok(paymentMethods[user()].orEmpty() + logPay.methods(user()).map { (id, type) ->
                mapOf("id" to "logpay-$id", "paymentServiceProvider" to "logpay", "description" to "LogPay",
                    "paymentMethodType" to if (type == "direct_debit") "sepa" else "credit_card")
            })
            on("POST user/payment_methods") -> ok(paymentMethod(data["paymentServiceProvider"], data["details"] as Map<*, *>)
                .also { paymentMethods.getOrPut(user()) { mutableListOf() } += it })
            on("GET user/paypal_client_token") -> ok(mapOf("clientToken" to "paypal-${user()}"))
            on("POST user/failed_payments") -> ok(mapOf("rideId" to data["rideId"], "paymentMethodId" to data["paymentMethodId"])
                .also { ride(data["rideId"] as String).remove("paymentFailed"); failedPayments.remove(data["rideId"]) })
            on("POST user/logpay_account") -> ok(mapOf("url" to "${baseUrl}logpay/${user()}?return=${data["returnUrl"]}"))
            on("POST user/logpay_payment_methods") -> ok(mapOf("url" to logPay.openPage(baseUrl, user(), data["paymentMethod"] as String)))
            // Promo codes, credits and discounts
            on("POST user/promo_codes") -> {
                val code = data["code"] as String
                val redeemed = redeemedCodes.getOrPut(user()) { mutableListOf() }
                if (code !in promoCodes || redeemed.any { it["code"] == code }) throw Refusal(422, "promo_code_invalid", "The code $code cannot be redeemed")
                ok(mapOf("code" to code, "redeemedAt" to Instant.now().toString()).also { redeemed += it })
            }
            on("GET user/promo_codes") -> ok(redeemedCodes[user()].orEmpty())
            on("POST user/referral_codes") -> if (data["code"] in users.keys - user()) Reply(204) else throw Refusal(422, "referral_code_invalid", "Unknown referral code")
            on("POST user/credit_packages") -> {
                val id = data["creditPackageId"]
                if (creditPackages.none { it["id"] == id }) throw Refusal(422, "credit_package_unknown", "No credit package $id")
                ok(mapOf("id" to uuid(), "creditPackageId" to id).also { creditPurchases.getOrPut(user()) { mutableListOf() } += it })
            }
            on("GET user/credit_packages") -> ok(creditPurchases[user()].orEmpty())
            on("POST user/personal_discounts") -> ok(mapOf("id" to uuid(), "personalDiscountId" to data["personalDiscountId"])
                .also { discountPurchases.getOrPut(user()) { mutableListOf() } += it })
            on("GET user/personal_discounts") -> ok(discountPurchases[user()].orEmpty())
            // Ticketing
            on("GET ticketing/products") -> { user(); page(ticketProducts.map { ticketProduct(it, r.query) }, r.query["page"]?.toInt() ?: 1) }
            on("GET ticketing/shop_configuration") -> { user(); ok(mapOf("configurationOptions" to shopOptions)) }
            on("POST ticketing/products/*/purchase") -> ok(purchase(user(), p[2], data).also { vouchers[it["id"] as String] = it })
            on("GET ticketing/vouchers") -> ok(user().let { id -> vouchers.values.filter { it["userId"] == id } })
            on("GET ticketing/vouchers/*") -> ok(voucher(p[2], user()))
            on("POST ticketing/vouchers/*/renewal") -> ok(voucher(p[2], user()).apply {
                val product = ticketProducts.first { it.id == get("productId") }
                if (!product.renewable) throw Refusal(422, "voucher_not_renewable", "A ${product.name} cannot be renewed")
                put("validUntil", maxOf(Instant.parse(get("validUntil") as String), Instant.now()).plus(product.validity).toString())
                put("paymentMethodId", data["paymentMethodId"])
            })
            else -> throw Refusal(404, "not_found", "No route ${r.method} ${r.path}")
        }
    }

    private fun signIn(phoneNumber: String): Reply {
        if (phoneNumber !in verifiedPhones) throw Refusal(422, "phone_not_verified", "Verify $phoneNumber first")
        val userId = users.values.firstOrNull { it["phoneNumber"] == phoneNumber }?.get("id") as String?
            ?: uuid().also { users[it] = mutableMapOf<String, Any?>("id" to it, "version" to 1, "phoneNumber" to phoneNumber); acceptedTerms[it] = termsVersion }
        val token = uuid()
        sessions[token] = userId
        return ok(mapOf("token" to token))
    }

    private fun requireTerms(userId: String) {
        if (acceptedTerms[userId] != termsVersion) {
            throw Refusal(422, "current_terms_not_accepted", "Please accept the current terms of service")
        }
    }

    /** One solution from origin to destination: 30 km/h, the fare once per passenger. */
    private fun offer(userId: String, request: Map<*, *>): Map<String, Any?> {
        requireTerms(userId)
        val origin = request["origin"] as Map<*, *>
        val destination = request["destination"] as Map<*, *>
        val km = distanceKm(origin, destination)
        val pickupAt = (origin["time"] as String?)?.let(Instant::parse) ?: Instant.now().plus(Duration.ofMinutes(10))
        val passengers = passengerCount(request["passengerSelection"] ?: request["passengers"])
        val pickup = origin + ("time" to pickupAt.toString())
        val dropoff = destination + ("time" to pickupAt.plusSeconds((km / 30 * 3600).toLong()).toString())
        return mapOf(
            "pickup" to pickup,
            "dropoff" to dropoff,
            "price" to money(fare(request["productId"] as String, listOf(origin, destination)) * passengers),
            "hops" to listOf(mapOf("from" to if (untimedLegStart.getAndSet(false)) pickup - "time" else pickup + ("scheduledTimes" to listOf(pickup["time"])), "to" to dropoff + ("scheduledTimes" to listOf(dropoff["time"])),
                "duration" to (km / 30 * 3600).toLong(), "type" to "drt")),
        )
    }

    /** A base price plus a price per km along the points; the airport product costs double. */
    private fun fare(productId: String, points: List<*>): Int {
        val km = points.zipWithNext { a, b -> distanceKm(a as Map<*, *>, b as Map<*, *>) }.sum()
        return ((200 + 150 * km) * if (productId == "airport") 2 else 1).roundToInt()
    }

    /**
     * A booked ride's vehicle waits 1 km north of the pickup, sets off five minutes before the booked
     * pickup time (at once for a ride asked for now) and reaches the pickup five minutes later, so
     * the pickup is then; the drop-off follows after the offered trip's duration. On board, the
     * vehicle is at the drop-off's side.
     */
    private fun withVehicle(ride: MutableMap<String, Any?>): MutableMap<String, Any?> = ride.apply {
        val since = setsOff[get("id")] ?: return@apply
        val origin = get("origin") as Map<*, *>
        val destination = get("destination") as Map<*, *>
        val left = (1 - Duration.between(since, Instant.now()).toMillis() / 300_000.0).coerceIn(0.0, 1.0)
        val pickupAt = since.plus(Duration.ofMinutes(5))
        val trip = Duration.between(Instant.parse(origin["time"] as String), Instant.parse(destination["time"] as String))
        put("pickup", origin + ("time" to pickupAt.toString()))
        put("dropoff", destination + ("time" to pickupAt.plus(trip).toString()))
        put("vehiclePosition", if (get("state") == "picked_up") point(destination["lat"] as Double, destination["lng"] as Double)
            else point(origin["lat"] as Double + 0.009 * left, origin["lng"] as Double))
        // The vehicle's way ahead: from where it is to the pickup, or on board to the drop-off.
        val vehicle = get("vehiclePosition") as Map<*, *>
        val next = if (get("state") == "picked_up") destination else origin
        put("route", mapOf("track" to listOf(listOf(vehicle["lat"], vehicle["lng"]), listOf(next["lat"], next["lng"]))))
    }

    /** Moves a booked ride on, as its vehicle would: booked, picked up, completed (from the next request on). */
    fun moveOn(rideId: String) {
        moves += rideId
    }

    private fun applyMoves() {
        while (true) {
            val ride = rides[moves.poll() ?: return] ?: continue
            ride["state"] = mapOf("booked" to "picked_up", "picked_up" to "completed")[ride["state"]] ?: ride["state"]
        }
    }

    private fun ridesPage(userId: String, filter: String, page: Int): Reply = page(rides.values.filter {
        it["userId"] == userId && when (filter) {
            "active" -> it["state"] in ACTIVE
            "past" -> it["state"] !in ACTIVE
            else -> it["paymentFailed"] == true || it["id"] in failedPayments
        }
    }.map(::listed), page)

    /** A ride as lists show it: whether it can still be cancelled. */
    private fun listed(ride: Map<String, Any?>): Map<String, Any?> = ride + ("cancellable" to (ride["state"] in ACTIVE))

    private fun page(items: List<Any?>, page: Int) =
        Reply(200, mapOf("data" to items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE), "meta" to mapOf("lastPage" to (page * PAGE_SIZE >= items.size))))

    private fun voucher(id: String, userId: String) =
        vouchers[id]?.takeIf { it["userId"] == userId } ?: throw Refusal(404, "not_found", "No voucher $id")

    /** A product as listed for the zone and birth date that the app filters by. */
    private fun ticketProduct(product: TicketProduct, filters: Map<String, String>) = mapOf(
        "id" to product.id, "slug" to product.id, "name" to product.name, "description" to product.description,
        "purchasable" to true, "purchasableFrom" to null, "purchasableUntil" to null, "priceType" to product.priceType,
        "price" to money(ticketPrice(product, filters["zone"], filters["birth_date"])),
        "purchaseOptions" to listOf(option("valid_from", "Valid from", "STRING", format = "DATE")),
        "redemptionOptions" to listOf(option("traveller_name", "Traveller's name", "STRING")),
    )

    private fun ticketPrice(product: TicketProduct, zone: String?, birthDate: String?): Int {
        val child = birthDate?.let { age(it) < 15 } ?: false
        return (product.cents * (zones[zone] ?: 1.0) * if (child) 0.5 else 1.0).roundToInt()
    }

    private fun age(birthDate: String) = Period.between(Instant.parse(birthDate).atZone(ZoneOffset.UTC).toLocalDate(), LocalDate.now(ZoneOffset.UTC)).years

    /** A voucher for the product, valid from the chosen day (else from now) for the product's validity. */
    private fun purchase(userId: String, productId: String, request: Map<*, *>): MutableMap<String, Any?> {
        val product = ticketProducts.firstOrNull { it.id == productId } ?: throw Refusal(404, "not_found", "No ticket $productId")
        val options = request["purchaseOptions"] as? Map<*, *> ?: emptyMap<String, Any?>()
        val birthDate = options["birth_date"] as String?
        if (product.id == "senior" && (birthDate == null || age(birthDate) < 65)) {
            throw Refusal(403, "ticket_not_allowed", "The ${product.name} is only for travellers aged 65 or over.")
        }
        val zone = options["zone"] as String? ?: throw Refusal(422, "zone_missing", "Choose the zones of your ticket.")
        val validFrom = (options["valid_from"] as String?)?.let(Instant::parse) ?: Instant.now()
        val id = uuid()
        return mutableMapOf(
            "id" to id, "userId" to userId, "productId" to productId, "name" to product.name, "description" to product.description,
            "price" to money(ticketPrice(product, zone, birthDate)), "ticketUrl" to "${baseUrl}tickets/$id",
            "validFrom" to validFrom.toString(), "validUntil" to validFrom.plus(product.validity).toString(), "validityInfo" to "Zone $zone",
            "renewable" to product.renewable, "paymentMethodId" to request["paymentMethodId"], "ticketState" to "ISSUED",
            "rideId" to request["rideId"], "purchaseOptions" to options, "redemptionOptions" to request["redemptionOptions"],
        )
    }

    private fun option(name: String, title: String, dataType: String, required: Boolean = false, format: String? = null, enumItems: List<Map<String, Any?>> = emptyList()) =
        mapOf("name" to name, "title" to title, "description" to null, "required" to required, "dataType" to dataType, "format" to format, "enumItems" to enumItems)

    private fun provider() = mapOf(
        "name" to "Stand-in transport", "psp" to "stripe",
        "ride_payment_method_types" to listOf("credit_card", "paypal"), "ticketing_payment_method_types" to listOf("credit_card"),
        "service_credit_payment_method_types" to listOf("credit_card"), "personal_discount_payment_method_types" to listOf("credit_card"),
        "tip_payment_method_types" to listOf("credit_card"), "service_credit_options" to mapOf("packages" to creditPackages),
        "features" to mapOf("tracking_enabled" to true), "custom_urls" to listOf(mapOf("name" to "Fares and zones", "url" to "${baseUrl}fares", "sort_key" to 1)),
    )

    /** A PayPal account from a nonce, else a card from a token; the card number's end stands in the token's. */
    private fun paymentMethod(provider: Any?, details: Map<*, *>): Map<String, Any?> = if (details["nonce"] != null) {
        mapOf("id" to uuid(), "paymentServiceProvider" to provider, "paymentMethodType" to "paypal", "description" to "PayPal")
    } else {
        mapOf("id" to uuid(), "paymentServiceProvider" to provider, "paymentMethodType" to "credit_card",
            "description" to "Card •••• ${(details["token"] as String).takeLast(4)}", "cardBrand" to "visa")
    }

    /** A vehicle seats [SEATS] passengers. */
    private fun seatErrors(passengers: Any?): List<Map<String, String>> =
        if (((passengers as? List<*>)?.size ?: 0) > SEATS) listOf(mapOf("code" to "too_many_passengers", "message" to "At most $SEATS passengers ride together")) else emptyList()

    /** No vehicle serves a ride whose ends lie less than [MIN_RIDE_KM] apart. */
    private fun distanceErrors(request: Map<*, *>): List<Map<String, String>> {
        val origin = request["origin"] as? Map<*, *> ?: return emptyList()
        val destination = request["destination"] as? Map<*, *> ?: return emptyList()
        return if (distanceKm(origin, destination) < MIN_RIDE_KM) listOf(mapOf("code" to "ride_too_short", "message" to "Pickup and drop-off are too close together")) else emptyList()
    }

    private fun passengerCount(passengers: Any?) = (passengers as? List<*>)?.size?.coerceAtLeast(1) ?: 1

    private fun distanceKm(a: Map<*, *>, b: Map<*, *>): Double {
        val dLat = (b["lat"] as Double - a["lat"] as Double) * 111.2
        val dLng = (b["lng"] as Double - a["lng"] as Double) * 111.2 * cos(Math.toRadians(a["lat"] as Double))
        return sqrt(dLat * dLat + dLng * dLng)
    }

    private fun ok(data: Any?) = Reply(200, mapOf("data" to data))
    private fun uuid() = UUID.randomUUID().toString()
    private fun money(amount: Int) = mapOf("amount" to amount, "currency" to "EUR")
    private fun point(lat: Double, lng: Double) = mapOf("lat" to lat, "lng" to lng)
    private fun station(id: String, name: String, lat: Double, lng: Double) =
        mapOf("id" to id, "name" to name, "location" to point(lat, lng), "lat" to lat, "lng" to lng)
    private fun area(south: Double, west: Double, north: Double, east: Double) = mapOf("type" to "MultiPolygon",
        "coordinates" to listOf(listOf(listOf(listOf(west, south), listOf(east, south), listOf(east, north), listOf(west, north), listOf(west, south)))))

    companion object {
        private val ACTIVE = setOf("requested", "booked", "picked_up")
        private const val PAGE_SIZE = 10
        private const val SEATS = 4
        private const val MIN_RIDE_KM = 0.2

        /** Listens on 127.0.0.1 at a free port chosen now; serves until [close]. */
        fun start(): BackendStandIn = BackendStandIn(ServerSocket(0, 50, InetAddress.getLoopbackAddress())).also {
            thread(isDaemon = true, name = "backend-stand-in") { it.serve() }
        }
    }
}
