/*
 * Hosts the app's main screen and turns view-model output into UI: in-app notification cards,
 * banners, snackbars, dialogs and a navigation drawer. onCreate runs in a fixed order: delegate
 * setup, notification channels, layout inflation, insets, a notification user property, view-model
 * binding, injection, then drawer binding, which needs the injected drawerRepository. Navigation,
 * fragment creation, back handling and the current fragment come from ActivityDelegate. The
 * current fragment's supported UiTabKeys decide whether terms-of-service and unauthorized events
 * are acted on. Back presses go to the drawer first, then the delegate's handler, then the
 * platform default.
 */
package com.dormeria.ui.screens.main

import access.PermissionHandler
import access.TermsOfServiceAction
import access.UnauthorizedAction
import analyticsevents.NotificationButtonClicked
import analyticsevents.NotificationClosed
import analyticsevents.PermissionDialogCancelled
import analyticsevents.PermissionDialogConfirmed
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.App
import app.announcement.Announcement
import appgraph.AppGraph
import auth.AuthViewModel
import auth.AuthViewModelFactory
import banner.BannerType
import banner.NotificationViewModel
import banner.NotificationViewModelFactory
import banner.showBanner
import com.dormeria.lib.navigator.FragmentFactoryProvider
import com.dormeria.lib.navigator.destination.FragmentFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import commonres.ResourceIds
import databinding.ActivityMainBinding
import delegate.ActivityDelegate
import drawer.DrawerRepository
import navigation.drawer.DrawerEvent
import drawermenu.DrawerStrings
import drawerview.bindDrawer
import home.HomeViewModel
import home.HomeViewModelFactory
import home.createNotificationAction
import home.notificationColor
import home.notificationIcon
import insets.Fit
import insets.InsetsFitter
import insets.enableEdgeToEdgeDisplay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycleext.observe
import lifecycleext.observeEvents
import links.openLink
import navigation.CallbackSource
import navigation.Navigator
import navigation.NavigatorSource
import navigation.drawer.NavigationDrawerViewModel
import navigation.drawer.NavigationDrawerViewModelFactory
import navigation.drawer.setDrawerContent
import notification.areNotificationsEnabled
import notification.setupNotificationChannels
import app.booking.NotificationHost
import notificationui.InAppNotificationCard
import profile.ProfileViewModel
import resume.ResumeComponent
import resumeaction.ResumeAction
import screen.LockState
import service.AppService
import snackbar.SnackbarAnchorProvider
import snackbar.createCustomSnackbar
import snackbar.createSnackbar
import app.contact.ContactLogPaySupportViewModelFactory
import app.tracking.logEvent
import app.tracking.setUserProperty
import start.StartViewModel
import start.handleStartState
import startup.StartupComponent
import startup.StartupTask
import strings.CommonStrings
import tabs.UiTabHolder
import tabs.UiTabKey
import textui.resolveText
import theme.AppTheme
import userproperties.NotificationsDisabled
import userproperties.NotificationsEnabled

class MainActivity :
    AppCompatActivity(),
    SnackbarAnchorProvider,
    CallbackSource,
    NavigatorSource,
    FragmentFactoryProvider {

    /**
     * Activity-scoped through the viewModels delegate, so the same instance survives configuration
     * changes; it is first created when bindViewModels reads it.
     */
    private val homeViewModel: HomeViewModel by viewModels { createHomeViewModelFactory() }
    /**
     * The lazy ViewModelProvider lookups here and below use this activity as owner, so they return
     * the instance already kept in its ViewModelStore when one exists.
     */
    private val notificationViewModel: NotificationViewModel by lazy { createNotificationViewModel(this) }
    private val drawerViewModel: NavigationDrawerViewModel by viewModels { createDrawerViewModelFactory() }
    private val authViewModel: AuthViewModel by viewModels { createAuthViewModelFactory() }
    private val profileViewModel: ProfileViewModel by lazy { createProfileViewModel(this) }
    private val startViewModel: StartViewModel by lazy { createStartViewModel(this) }
    /**
     * Resolved from AppGraph when the activity is constructed, before onCreate, so the graph must
     * be ready by then.
     */
    override val notificationHost: NotificationHost = AppGraph.instance().notificationComponent().notificationHost()
    private val permissionHandler: PermissionHandler = PermissionHandler.Default
    /**
     * Built on first access, which is normally activityDelegate.onCreate() in onCreate; navigator
     * and fragmentFactory also go through it.
     */
    private val activityDelegate: ActivityDelegate by lazy { createActivityDelegate(this) }
    /**
     * Resolved at construction and run again on every onStart, not only the first.
     */
    private val startupTask: StartupTask = StartupComponent.instance.startupTask()
    private val resumeAction: ResumeAction = ResumeComponent.instance.resumeAction()

    /**
     * Assigned in onCreate before any view work; snackbarAnchor read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Filled by App.instance().inject(this) in onCreate; bindDrawer, onBackPressed,
     * updateDrawerLock and handleDrawerEvent all depend on it.
     */
    lateinit var drawerRepository: DrawerRepository

    lateinit var appService: AppService

    override val snackbarAnchor: View
        get() = binding.rootCoordinatorLayout

    /**
     * Read from the delegate on each access rather than cached, so callers always get the
     * delegate's current navigator.
     */
    override val navigator: Navigator
        get() = activityDelegate.navigator()

    override val fragmentFactory: FragmentFactory
        get() = activityDelegate.fragmentFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the delegate is set up before any view or view-model
        // callback asks for the navigator or fragment factory.
        activityDelegate.onCreate()
        setupNotificationChannels(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge()
        // Records the current notification permission state as a user property on every creation,
        // so the value follows changes made in system settings.
        if (areNotificationsEnabled(this)) {
            setUserProperty(NotificationsEnabled)
        } else {
            setUserProperty(NotificationsDisabled)
        }
        // The drawer event handler bound here reads drawerRepository only when an event fires, so
        // it relies on inject(this) below having run by then.
        bindViewModels()
        App.instance().inject(this)
        // Must follow injection, since drawerRepository is passed directly; each drawer opening is
        // reported to drawerViewModel.
        bindDrawer(lifecycle, binding.drawerLayout, drawerRepository) {
            drawerViewModel.onDrawerOpened()
        }
        // Forwards drawer tracking events to analytics for as long as this activity's lifecycle
        // allows observation.
        observe(this, drawerRepository.trackingEvents()) { logEvent(it) }
    }

    override fun onResume() {
        super.onResume()

        homeViewModel.onResume()
        // Runs after the home view model has handled the resume.
        resumeAction.invoke()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        activityDelegate.onNewIntent(intent)
        // Replaces the stored intent after the delegate has seen the new one, so later intent
        // reads return this intent.
        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with request code 509 reach the permission handler; any other result gets
        // only the super call.
        if (requestCode == 509) {
            permissionHandler.onPermissionResult()
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        // Checked after every resume completes, so returning from settings re-runs the check.
        permissionHandler.checkPermissions(this)
    }

    override fun onStart() {
        super.onStart()
        activityDelegate.onStart()
        startupTask.run()
    }

    override fun onStop() {
        // The delegate stops before super.onStop(), the reverse of onStart, where it starts after
        // super.
        activityDelegate.onStop()
        super.onStop()
    }

    /**
     * Example: with the drawer open, one press only closes the drawer. With it closed and the
     * delegate's handler returning true, the activity stays open.
     */
    override fun onBackPressed() {
        val handled = drawerRepository.closeDrawer()

        if (handled) return

        val backPressHandler = activityDelegate.backPressHandler()

        // A missing handler or a false result both fall through to the default behaviour.
        if (backPressHandler?.handleBackPress() == true) return

        super.onBackPressed()
    }

    private fun createHomeViewModelFactory(): ViewModelProvider.Factory = HomeViewModelFactory
    private fun createDrawerViewModelFactory(): ViewModelProvider.Factory = NavigationDrawerViewModelFactory
    private fun createAuthViewModelFactory(): ViewModelProvider.Factory = AuthViewModelFactory()

    /**
     * Same owner-scoped lookup as the viewModels delegate, but deferred through lazy at the
     * property.
     */
    private fun createNotificationViewModel(activity: MainActivity): NotificationViewModel {
        val factory = NotificationViewModelFactory
        return ViewModelProvider(activity, factory).get(NotificationViewModel::class.java)
    }

    private fun createProfileViewModel(activity: MainActivity): ProfileViewModel {
        val factory = App.instance().viewModelFactory()
        return ViewModelProvider(activity, factory).get(ProfileViewModel::class.java)
    }

    private fun createStartViewModel(activity: MainActivity): StartViewModel {
        val factory = ContactLogPaySupportViewModelFactory
        return ViewModelProvider(activity, factory).get(StartViewModel::class.java)
    }

    private fun createActivityDelegate(activity: MainActivity): ActivityDelegate {
        return ActivityDelegate(activity)
    }

    /**
     * Only navigationView is padded by the system-bar insets; applyInsets must follow the fit
     * registration so the rule is in place when insets are dispatched.
     */
    private fun setupEdgeToEdge() {
        enableEdgeToEdgeDisplay(this)
        val fitter = InsetsFitter(window)
        fitter.fit(binding.navigationView) { Fit.Padding.of(Fit.SystemBars) }
        fitter.applyInsets()
    }

    /**
     * Each bind only registers observers or content, so the order here does not decide which
     * reaction runs first.
     */
    private fun bindViewModels() {
        bindHome(homeViewModel)
        bindNotifications(notificationViewModel)
        bindAuth(authViewModel)
        bindDrawerViewModel(drawerViewModel)
        bindProfile(profileViewModel)
        observeStartState(startViewModel)
    }

    private fun bindHome(home: HomeViewModel) {
        // termsOfServiceAction is evaluated when the event arrives, so it reflects the fragment
        // shown at that moment.
        observe(this, home.termsOfServiceEvents()) { termsOfServiceAction.execute(supportFragmentManager) }
        observe(this, home.notifications()) { notification -> showNotification(home, notification) }
        observe(this, home.wrongTimeEvents()) { showWrongTimeDialog() }
    }

    private fun bindNotifications(notifications: NotificationViewModel) {
        observeEvents(this, notifications.banners()) { notification -> showBannerMessage(notification) }
    }

    private fun bindAuth(auth: AuthViewModel) {
        // unauthorizedAction is re-read per event and may be Ignore when the current fragment
        // already supports the Unauthorized key.
        observe(this, auth.unauthorizedNavigation()) { unauthorizedAction.navigate(navigator) }
        observe(this, auth.unauthorizedMessages()) {
            unauthorizedAction.showMessage { message ->
                createSnackbar(
                    message,
                    duration = 0,
                    onDismiss = null,
                ).show()
            }
        }
    }

    private fun bindDrawerViewModel(drawer: NavigationDrawerViewModel) {
        // The drawer UI collects state through a composable lambda, listens to the openings flow
        // and sends each user event back through handleDrawerEvent.
        binding.navigationView.setDrawerContent(
            { drawer.state().collectAsState() },
            drawer.drawerOpenings(),
        ) { event ->
            handleDrawerEvent(drawer, event)
        }
    }

    private fun bindProfile(profile: ProfileViewModel) {
        observeEvents(this, profile.supportEvents()) {
            showSupportDialog()
        }
    }

    private fun observeStartState(start: StartViewModel) {
        // flowWithLifecycle pauses collection below STARTED, and collectLatest cancels an
        // unfinished handleStartState call when a newer state arrives.
        lifecycleScope.launch {
            start.state()
                .flowWithLifecycle(lifecycle)
                .collectLatest { state ->
                    handleStartState(this@MainActivity, state)
                }
        }
    }

    private fun showNotification(
        home: HomeViewModel,
        notification: Announcement,
    ) {
        // May be null; in that case onButtonClick below is null as well.
        val notificationAction = createNotificationAction(notification, navigator, this)
        val view = ComposeView(this)
        val snackbar = createCustomSnackbar(view)

        view.setContent {
            AppTheme {
                // Both callbacks dismiss the snackbar and tell home the notification is dismissed,
                // so it is treated the same whichever control is used.
                InAppNotificationCard(
                    title = resolveText(notification.title),
                    message = resolveText(notification.message),
                    onCloseClick = {
                        logEvent(NotificationClosed)
                        snackbar.dismiss()
                        home.dismissNotification(notification)
                    },
                    onButtonClick = notificationAction?.let { action ->
                        {
                            logEvent(NotificationButtonClicked)
                            snackbar.dismiss()
                            home.dismissNotification(notification)
                            // Runs last, after the card is gone and the dismissal is recorded.
                            action.invoke()
                        }
                    },
                    icon = notificationIcon(notification),
                    color = notificationColor(notification),
                )
            }
        }
    }

    /**
     * The pair's first value picks the banner type and its second is the displayed text.
     */
    private fun showBannerMessage(notification: Pair<BannerType, String>) {
        showBanner(this, notification.first, notification.second)
    }

    /**
     * Cancel only closes the dialog; the positive button opens the system date settings.
     */
    private fun showWrongTimeDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(CommonStrings.wrongTimeTitle)
            .setMessage(CommonStrings.wrongTimeMessage)
            .setNegativeButton(ResourceIds.cancel) { _, _ -> }
            .setPositiveButton(CommonStrings.openSettings) { _, _ ->
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            }
            .show()
    }

    private fun showSupportDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(CommonStrings.supportTitle)
            .setMessage(CommonStrings.supportMessage)
            .setPositiveButton(ResourceIds.ok, null)
            .show()
    }

    /**
     * A null state and a state that allows the drawer both unlock it; every other state locks it.
     */
    fun updateDrawerLock(state: LockState?) {
        when {
            state == null -> drawerRepository.unlock()
            state.allowsDrawer() -> drawerRepository.unlock()
            else -> drawerRepository.lock()
        }
    }

    /**
     * Recomputed on every read from the delegate's current fragment, never stored.
     */
    private val unauthorizedAction: UnauthorizedAction
        get() =
            when (hasState(UiTabKey.Unauthorized)) {
                // Ignore when the current fragment declares the Unauthorized key; otherwise,
                // including when no UiTabHolder is shown, Handle.
                true -> UnauthorizedAction.Ignore
                else -> UnauthorizedAction.Handle
            }

    private val termsOfServiceAction: TermsOfServiceAction
        get() =
            when (hasState(UiTabKey.TermsOfService)) {
                // Same rule for the TermsOfService key: Ignore when declared, Show otherwise.
                true -> TermsOfServiceAction.Ignore
                else -> TermsOfServiceAction.Show
            }

    private fun handleDrawerEvent(
        drawer: NavigationDrawerViewModel,
        event: DrawerEvent,
    ) {
        when (event) {
            DrawerEvent.LogOutClicked -> showLogOutDialog()
            // Selecting a product reloads drawer data rather than navigating.
            DrawerEvent.ProductSelected -> drawer.reload()
            is DrawerEvent.ImprintClicked -> {
                openLink(event.url)
            }
            is DrawerEvent.ItemClicked -> {
                navigator.navigate(event.destination)
            }
        }
        // Tracking and closing the drawer happen for every event. That includes LogOutClicked,
        // where the dialog opens after the drawer starts closing.
        logEvent(event.analyticsEvent)
        drawerRepository.setDrawerOpen(false)
    }

    private fun showLogOutDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(DrawerStrings.logOut)
            .setMessage(CommonStrings.logOutMessage)
            .setPositiveButton(DrawerStrings.logOut) { _, _ ->
                logEvent(PermissionDialogConfirmed)
                // Logout runs only on confirmation; cancelling just logs the event.
                drawerViewModel.onLogOutConfirmed()
            }
            .setNegativeButton(ResourceIds.cancel) { _, _ ->
                logEvent(PermissionDialogCancelled)
            }
            .show()
    }

    /**
     * Returns false when there is no current fragment or it is not a UiTabHolder, so the callers
     * above fall back to Handle or Show.
     */
    private fun hasState(state: UiTabKey): Boolean {
        val fragment = activityDelegate.currentFragment() as? UiTabHolder

        return fragment?.supportedKeys()?.contains(state) ?: false
    }
}
