/*
 * Assembles the HTTP client, Retrofit, error handlers and service through the same modules the app
 * uses, pointed at the base URL of BackendStandIn, and checks what each kind of answer turns into.
 * Requests leave through the service field, and failures come back through three handlers: one
 * raises termsSignal, one writes to messageHub, and one logs out through logoutListener. The
 * bootstrap repository is built on that same service and that same listener, so a logout raised by
 * a 401 reaches its cache. authHeader is the only state a test changes between calls: signIn fills
 * it, and the 401 test overwrites it.
 */
package app.api

import api.errors.ApiErrorHandlerFactory
import app.api2.ApiModule
import app.api2.ClientConfig
import app.api2.HttpClientFactory
import app.api2.RetrofitModule
import app.api2.ServiceModule
import app.auth.AuthenticatedUser
import app.auth.UserAuthRepository
import app.bootstrap.BootstrapModule
import app.bootstrap.BootstrapRepositoryApi.BootstrapResult
import app.contact.MessageHubModule
import app.events.LogoutNotifier
import app.time.TimeModule
import app.tos.TosErrorHandlerFactory
import backend.BackendStandIn
import com.dormeria.lib.api.v1.models.ApiLocation
import com.dormeria.lib.api.v1.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.v1.models.ApiRedeemPromoCodeRequest
import com.dormeria.lib.api.v1.models.ApiRequestTokenRequest
import com.dormeria.lib.api.v1.models.ApiRideInquiryRequest
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import java.util.Optional
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import legal.TosNotAcceptedSignaler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionStore

/** The app's API stack, assembled through its modules as the root graph does, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendClientTest {
    /**
     * JUnit creates a new instance for each test, so every test starts its own backend with an
     * empty request log, and stopBackend closes it.
     */
    private val backend = BackendStandIn.start()
    private val messageHubModule = MessageHubModule()
    private val messageHub = messageHubModule.createMessageHub()
    private val termsSignal = TosNotAcceptedSignaler()
    private val bootstrapModule = BootstrapModule()
    /**
     * This one listener goes into the logout callback among the error handlers and also into the
     * bootstrap repository below, which is what links a 401 answer to the repository.
     */
    private val logoutListener = bootstrapModule.provideLogoutListener()
    /**
     * The SessionStore lambda reads this property each time it is invoked, not a copy taken when
     * the service is built, so assigning it changes the header of later requests; it stays null
     * until signIn.
     */
    private var authHeader: String? = null
    /**
     * Emits a single empty Optional, so the bootstrap repository always sees nobody signed in.
     */
    private val signedOut = object : UserAuthRepository {
        override val authenticatedUserObservable = Observable.just(Optional.empty<AuthenticatedUser>())
    }

    private val service: IokiService = run {
        val timeModule = TimeModule()
        val timeOffsetProvider = timeModule.createTimeOffsetProvider(timeModule.createTimeProvider())
        // The base URL comes from the backend started above, so backend must be initialized before
        // this field.
        val config = ClientConfig(backend.baseUrl, "test-client", "test-secret", "1.0")
        val client = HttpClientFactory().createOkHttpClient(
            config.createClientHeader(), Locale.GERMANY,
            setOf(timeModule.createDateHeaderInterceptor(timeOffsetProvider)), RuntimeEnvironment.getApplication(),
        )
        val retrofitModule = RetrofitModule()
        val retrofit = retrofitModule.createRetrofit(
            client, config.baseUrl, retrofitModule.createMoshiConverterFactory(retrofitModule.createMoshi()),
        )
        val apiModule = ApiModule()
        val errorHandlers = setOf(
            TosErrorHandlerFactory().create(termsSignal),
            ApiErrorHandlerFactory().createErrorHandler(messageHubModule.provideMessageSink(messageHub)),
            apiModule.provideLogoutHandler(LogoutNotifier(setOf(bootstrapModule.provideLogoutCallback(logoutListener)))),
        )
        val serviceModule = ServiceModule()
        // An empty set of decorators, so the service is used as createService builds it.
        serviceModule.decorateService(
            serviceModule.createService(
                SessionStore { authHeader }, apiModule.provideIokiApi(retrofit), apiModule.provideErrorParser(retrofit), errorHandlers,
            ),
            emptySet(),
        )
    }

    private val bootstrapRepository = bootstrapModule.provideBootstrapRepository(service, logoutListener, signedOut)

    @After
    fun stopBackend() = backend.close()

    /**
     * Two calls in order: the verification request for the number, then the token request with its
     * code; if the token request fails, the cast throws and the test fails.
     */
    private suspend fun signIn() {
        service.verifyPhone(ApiPhoneVerificationRequest("+4915100000001"))
        authHeader = "Bearer " + (service.requestToken(ApiRequestTokenRequest("+4915100000001", "0001")) as ApiResult.Success).data.token
    }

    @Test
    fun `the bootstrap loads through the app's client`() = runBlocking {
        // The cast throws unless the repository returned a Success.
        val result = bootstrapRepository.fetchBootstrap() as BootstrapResult.Success

        assertEquals("Stand-in transport", result.bootstrap.provider.name)
        assertEquals(listOf("city", "airport"), result.bootstrap.products.map { it.id })
    }

    @Test
    fun `the bootstrap is loaded once until a 401 logs the user out`() = runBlocking {
        // Both fetches should cost a single request, because the second is answered without the
        // network.
        repeat(2) { bootstrapRepository.fetchBootstrap() }
        // The backend refuses this header, so the next call gets a 401 and the logout handler
        // runs.
        authHeader = "Bearer expired"
        service.getMarketing()
        bootstrapRepository.fetchBootstrap()

        // One GET serves the two fetches before the logout, and one serves the fetch after it.
        assertEquals(2, backend.requests.count { it == "GET /bootstrap" })
    }

    @Test
    fun `a 422 with a terms error code reaches the terms signal`() = runBlocking {
        signIn()
        // Publishes new terms that the signed-in user has not accepted, so the ride inquiry is
        // refused with the terms error code.
        backend.publishTerms()
        // UNDISPATCHED starts collecting before inquireRide runs; an async with the default start
        // would only begin once the runBlocking coroutine suspends, and an event emitted before
        // then could be missed.
        val signal = async(start = CoroutineStart.UNDISPATCHED) { termsSignal.events.first() }
        val here = ApiLocation(52.52, 13.40, "Here", null)

        val result = service.inquireRide(ApiRideInquiryRequest("city", here, here.copy(lat = 52.50), emptyList()))

        assertEquals(ApiResult.Failure.Api.Intercepted(422, ApiResult.Failure.Api.Intercepted.Reason.Other), result)
        withTimeout(1_000) { signal.await() }
        // withTimeoutOrNull gives null when nothing arrives within 200 ms, so the terms error must
        // not also appear as a message.
        assertEquals(null, withTimeoutOrNull(200) { messageHub.updates.first() })
    }

    @Test
    fun `a 422 with a message reaches the message hub`() = runBlocking {
        signIn()

        val result = service.redeemPromoCode(ApiRedeemPromoCodeRequest("NOPE"))

        assertTrue(result is ApiResult.Failure.Api.Intercepted)
        // The hub must emit the backend's message for the refused code.
        assertEquals("The code NOPE cannot be redeemed", messageHub.updates.first())
    }

    @Test
    fun `a dropped connection is a network failure`() = runBlocking {
        backend.dropNextConnection()

        val result = service.getBootstrap()

        // The result's text is the assertion message, so an unexpected result shows what it was.
        assertTrue(result.toString(), result is ApiResult.Failure.NetworkFailure)
    }
}
