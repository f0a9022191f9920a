/*
 * Builds every shared object in field order when the application is created and serves them
 * through the many component interfaces it implements, so every feature gets the same instance.
 * Order matters: the preferences feed the session, the time offset provider exists before the HTTP
 * client that uses it, and the service exists before the bootstrap repository, the tracker and the
 * ride observer that take it. start() must be called after construction to switch on error
 * reporting. One long-lived main-thread coroutine scope runs the work of the startup, resume and
 * ride-ended hooks.
 */
package app.main

import address.AddressFormatter
import address.AddressFormatterImpl
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import api.errors.ApiErrorHandlerFactory
import app.api.IokiService
import app.announcement.Announcement
import app.bookings.BookingsComponent
import app.context.ContextComponent
import app.events.EventComponent
import app.events.EventSource
import app.formatting.FormattingComponent
import app.location.DeviceLocationProvider
import app.location.UserLocationProvider
import app.network.ResponseHandler
import app.scheduling.SchedulerComponent
import app.security.SecurityComponent
import app.storage.Storage
import android.content.res.Resources
import app.component.RideViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import ride.Notification
import ride.RideObserver
import app.api2.ApiModule
import app.api2.ClientConfig
import app.api2.HttpClientFactory
import app.api2.RetrofitModule
import app.api2.ServiceModule
import app.base.BaseComponents
import app.bootstrap.BootstrapModule
import app.bootstrap.BootstrapRepositoryApi
import app.common.CommonComponents
import app.contact.MessageHubModule
import app.contact.MessageSource
import app.core.AppDependencies
import app.core.CoreComponent
import app.core.PublishableKey
import app.events.LogoutNotifier
import app.help.HelpAction
import app.help.ProviderHelpAction
import app.intents.IntentHandler
import app.resources.Environment
import app.resources.AppEnvironment
import app.sentry.SentryModule
import app.shared.SharedComponent
import app.time.TimeFormatter
import app.time.TimeModule
import app.time.TimeOffsetProvider
import app.time.TimeProvider
import app.time.TimeRangeFormatter
import app.tos.TosErrorHandlerFactory
import app.tracking.Tracker
import app.tracking.TrackingModule
import appgraph.AppGraph
import app.booking.NotificationHost
import appgraph.InAppNotificationHost
import appgraph.NotificationComponent
import bootstrap.BootstrapRepositoryChecker
import bootstrap.CallbackSource
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiProduct
import currentride.GetCurrentRideAction
import paymentactions.FormatMoneyAction
import paymentactions.FormatPaymentMethodAction
import payments.RidesWithFailedPayments
import com.dormeria.ui.screens.main.MainActivity
import config.ConfigComponent
import deeplink.PromoCodeHandlerFactory
import drawer.DrawerRepository
import id.UserProfileRepository
import java.util.Locale
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import legal.TosNotAcceptedSignaler
import logging.Logger
import navigation.NavigationHost
import product.ProductComponent
import referral.HasShownReferralPromptAction
import referral.ReferralsEnabledAction
import referral.SetReferralPromptShownAction
import profile.ProfileViewModel
import resume.ResumeComponent
import resumeaction.ResumeAction
import service.AppService
import session.StoredSession
import settings.SettingsComponent
import startup.StartupComponent
import startup.StartupTask
import stripe.payment.StripeActionHandler
import stripe.payment.StripeAdapterFactory
import stripe.payment.StripeFlowFactory
import stripe.payment.StripeResultHandler
import ticketing.TicketingComponent
import user.UserComponent

/**
 * The app's one graph, built by hand when the application starts: it creates each shared object
 * once and hands it to every feature component that names it.
 */
class RootComponent(private val application: Application) :
    AppComponent,
    AppGraph,
    CoreComponent,
    StartupComponent,
    ResumeComponent,
    UserComponent,
    ConfigComponent,
    ProductComponent,
    TicketingComponent,
    CommonComponents,
    BaseComponents,
    NotificationComponent,
    SettingsComponent,
    ContextComponent,
    ResponseHandler,
    SecurityComponent,
    SchedulerComponent,
    FormattingComponent,
    BookingsComponent,
    EventComponent,
    SharedComponent,
    AppService {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Main.immediate runs
     * the work at once when the caller is already on the main thread; nothing in this graph ever
     * cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The string resource must name an AppEnvironment constant exactly; any other value makes
     * valueOf throw, and the graph fails to build.
     */
    private val environment = AppEnvironment.valueOf(application.getString(R.string.app_environment))
    /**
     * When the package has no version name, 0 is used for the client header and the logging
     * metadata.
     */
    private val versionName: String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "0"
    /**
     * Only non-production builds pass their environment's name; production passes an empty
     * Optional.
     */
    private val dependencies = AppDependencies(application, Optional.ofNullable(environment.takeIf { it != AppEnvironment.PRODUCTION }?.name))
    /**
     * One preferences file backs the session, the user profile, the referral flags and the backend
     * URL override read below.
     */
    private val preferences: SharedPreferences = dependencies.getSharedPreferences(application)
    private val session = StoredSession(preferences)
    private val drawerRepository = DrawerRepository()
    private val notificationHost = InAppNotificationHost()
    private val termsSignal = TosNotAcceptedSignaler()
    private val publishableKey = PublishableKey(application.getString(R.string.stripe_publishable_key))
    private val userProfileRepository = UserProfileRepository(preferences)

    // Referrals: the drawer offers them to every user, so the programme is on; the prompt shows once.
    override val referralsEnabledAction: ReferralsEnabledAction = ReferralsEnabledAction { true }
    override val hasShownReferralPromptAction: HasShownReferralPromptAction = HasShownReferralPromptAction(preferences)
    override val setReferralPromptShownAction: SetReferralPromptShownAction = SetReferralPromptShownAction(preferences)

    // Time: one offset provider is fed by the client's Date header and read by the warning.
    private val timeModule = TimeModule()
    override val timeProvider: TimeProvider = timeModule.createTimeProvider()
    /**
     * The offset provider wraps timeProvider, and the same instance goes to the date header
     * interceptor inside the HTTP client, so it has to exist before service is built.
     */
    override val timeOffsetProvider: TimeOffsetProvider = timeModule.createTimeOffsetProvider(timeProvider)
    override val timeFormatter: TimeFormatter = timeModule.createTimeFormatter(timeProvider, application, Locale.getDefault())
    override val timeRangeFormatter: TimeRangeFormatter = timeModule.createRangeFormatter(timeFormatter)

    override val formatter: AddressFormatter = AddressFormatterImpl()

    override val appId: String = application.packageName

    // The backend: one message hub, the terms signal and the logout listeners behind the client.
    private val messageHubModule = MessageHubModule()
    private val messageHub = messageHubModule.createMessageHub()
    private val bootstrapModule = BootstrapModule()
    private val logoutListener = bootstrapModule.provideLogoutListener()
    /**
     * Every logout reaches both the bootstrap logout callback and the session; the same listener
     * is also handed to the bootstrap repository below.
     */
    private val logoutNotifier = LogoutNotifier(setOf(bootstrapModule.provideLogoutCallback(logoutListener), session))

    override val service: IokiService = run {
        // A base URL stored under BASE_URL overrides the built-in backend; it is read only here,
        // so a change takes effect only when the graph is built again.
        val config = ClientConfig(
            baseUrl = preferences.getString(BASE_URL, null) ?: application.getString(R.string.backend_base_url),
            clientIdentifier = application.packageName,
            clientSecret = application.getString(R.string.client_secret),
            clientVersion = versionName,
        )
        // The default locale is read once, when the client is built, and that value is passed on.
        val client = HttpClientFactory().createOkHttpClient(
            config.createClientHeader(),
            Locale.getDefault(),
            setOf(timeModule.createDateHeaderInterceptor(timeOffsetProvider)),
            application,
        )
        val retrofitModule = RetrofitModule()
        val retrofit = retrofitModule.createRetrofit(
            client,
            config.baseUrl,
            retrofitModule.createMoshiConverterFactory(retrofitModule.createMoshi()),
        )
        val apiModule = ApiModule()
        // The terms handler comes first, so a terms error does not also reach the message hub.
        val errorHandlers = linkedSetOf(
            TosErrorHandlerFactory().create(termsSignal),
            ApiErrorHandlerFactory().createErrorHandler(messageHubModule.provideMessageSink(messageHub)),
            apiModule.provideLogoutHandler(logoutNotifier),
        )
        val serviceModule = ServiceModule()
        serviceModule.decorateService(
            serviceModule.createService(session, apiModule.provideIokiApi(retrofit), apiModule.provideErrorParser(retrofit), errorHandlers),
            emptySet(),
        )
    }

    /**
     * Built on the same service, logout listener and session as the client above.
     */
    override val repository: BootstrapRepositoryApi =
        bootstrapModule.provideBootstrapRepository(service, logoutListener, session)

    /**
     * Created here but inactive until start() initialises it and installs it as the global Logger
     * sink.
     */
    private val logger: Logger.Sink = SentryModule().run {
        provideLogger(application, provideMetaData(application.packageName, versionName, environment), session)
    }

    private val tracker: Tracker = TrackingModule().run {
        provideTracker(
            provideFirebaseAnalytics(application),
            provideTrackingConfiguration(repository, userProfileRepository),
        )
    }

    /**
     * Only ProfileViewModel and RideViewModel can be created here; any other class throws
     * IllegalArgumentException, so a new screen's view model has to be added to this when.
     */
    override val navigationHost: NavigationHost = object : NavigationHost {
        // The casts hold because each branch returns exactly the class it matched.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            ProfileViewModel::class.java -> ProfileViewModel() as T
            RideViewModel::class.java -> RideViewModel() as T
            else -> throw IllegalArgumentException("No view model $modelClass")
        }
    }

    /** Starts error reporting; the tracker started with the graph. */
    fun start() {
        // init runs before the sink is installed, so nothing is logged through a reporter that is
        // not yet set up.
        logger.init()
        Logger.sink = logger
    }

    // The ride-status screen: its ride is asked for every five seconds while it is shown.
    private val rideObserver = RideObserver(service, RIDE_REFRESH_MILLIS)
    /**
     * One provider on the application context, shared by every caller of userLocationProvider.
     */
    private val userLocationProvider = DeviceLocationProvider(application)
    /**
     * Exposes the graph's own preferences through Storage, read on each access.
     */
    private val storage = object : Storage {
        override val preferences: SharedPreferences get() = this@RootComponent.preferences
    }

    override fun resources(): Resources = application.resources

    override fun rideObserver(): RideObserver = rideObserver

    /**
     * Rx work that reports back is observed on the Android main thread.
     */
    override fun scheduler(): Scheduler = AndroidSchedulers.mainThread()

    override fun storage(): Storage = storage

    override fun userLocationProvider(): UserLocationProvider = userLocationProvider

    override fun bookingsProvider(): DrawerRepository = drawerRepository

    /**
     * Delegates to the getters below, so each call gets a new action.
     */
    override fun formatMoneyAction(): FormatMoneyAction = getFormatMoneyAction()

    override fun formatPaymentMethodAction(): FormatPaymentMethodAction = getFormatPaymentMethodAction()

    /** The ride-ended notification is shown as one of the main screen's in-app notifications. */
    override fun eventSource(): EventSource = object : EventSource {
        // The post happens inside a launch on the main-thread scope, so notificationHost is used
        // on the main thread whichever thread reported the ride end.
        override fun post(notification: Notification) {
            scope.launch {
                notificationHost.post(
                    Announcement("ride-ended", Announcement.Severity.INFO, text.TextResource.of(R.string.ride_ended), notification.message, true, null),
                )
            }
        }
    }

    /**
     * Sets the activity's fields directly, so this must run before the activity reads them.
     */
    override fun inject(activity: MainActivity) {
        activity.drawerRepository = drawerRepository
        activity.appService = this
    }

    override fun getTracker(): Tracker = tracker

    override fun getLogger(): Logger.Sink = logger

    /**
     * A new checker on each call, always over the same repository.
     */
    override fun bootstrapper(): CallbackSource = BootstrapRepositoryChecker(repository)

    /**
     * The source reads the same hub that the API error handler writes its messages into.
     */
    override fun getMessageSource(): MessageSource = messageHubModule.provideMessageSource(messageHub)

    /**
     * The graph itself serves as the notification component.
     */
    override fun notificationComponent(): NotificationComponent = this

    override fun notificationHost(): NotificationHost = notificationHost

    override fun termsSignal(): TosNotAcceptedSignaler = termsSignal

    /**
     * A new handler on each call, with the promo code host taken from resources.
     */
    override fun promoCodeHandler(): IntentHandler =
        PromoCodeHandlerFactory().createHandler(Environment(application.getString(R.string.promo_code_host)))

    override fun context(): Context = application

    /**
     * Each call builds a fresh chain: a Stripe repository from the bootstrap repository and the
     * publishable key, wrapped in an adapter and then an action handler.
     */
    override fun stripeResultHandler(): StripeResultHandler = StripeActionHandler(
        StripeAdapterFactory().createStripeAdapter(
            StripeFlowFactory().createStripeRepository(application, repository, publishableKey.stripePublishableKey),
        ),
    )

    override fun userProfileRepository(): UserProfileRepository = userProfileRepository

    override fun helpAction(): HelpAction = ProviderHelpAction(repository, application)

    override fun sharedPreferences(): SharedPreferences = preferences

    /**
     * An absent environment text comes back as null.
     */
    override fun environmentText(): String? = dependencies.environmentText.orElse(null)

    override fun session(): StoredSession = session

    /**
     * One mutable set handed out by reference, so every caller sees and changes the same products.
     */
    private val products = mutableSetOf<ApiProduct>()

    override fun products(): MutableSet<ApiProduct> = products

    /**
     * A new action on each call, all over the shared service.
     */
    override fun getCurrentRideAction(): GetCurrentRideAction = GetCurrentRideAction(service)

    override fun ridesWithFailedPayments(): RidesWithFailedPayments = RidesWithFailedPayments(service)

    /**
     * The default locale is read on each call, so a new action follows a changed device locale.
     */
    override fun getFormatMoneyAction(): FormatMoneyAction = FormatMoneyAction(Locale.getDefault())

    override fun getFormatPaymentMethodAction(): FormatPaymentMethodAction = FormatPaymentMethodAction()

    override fun logoutNotifier(): LogoutNotifier = logoutNotifier

    override fun drawerRepository(): DrawerRepository = drawerRepository

    /** Each time the app comes to the front, the provider's configuration is loaded if it is not yet. */
    override fun startupTask(): StartupTask = StartupTask { scope.launch { repository.fetchBootstrap() } }

    /**
     * Each resume asks the backend once, so the device clock is compared with its Date header and
     * a wrong time is noticed.
     */
    override fun resumeAction(): ResumeAction = ResumeAction { scope.launch { service.getClientInfo() } }

    companion object {
        /** The preference that points the app at another backend, such as the one the tests run. */
        const val BASE_URL = "backend_base_url"

        private const val RIDE_REFRESH_MILLIS = 5_000L
    }
}
