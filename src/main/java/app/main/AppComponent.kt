/*
 * Combines many feature component interfaces into one application-wide type, so that a single
 * object supplies the dependencies of every listed feature. It adds three things of its own: a
 * method that takes the main activity, the navigation host, and a companion slot holding the
 * shared instance. Code that reads the companion instance relies on it having been assigned first.
 */
package app.main

import account.AccountComponent
import address.AddressProvider
import analytics.AnalyticsComponent
import app.api2.ApiServiceProvider
import app.time.TimeComponents
import booking.BookingComponent
import app.bootstrap.BootstrapProvider
import com.dormeria.ui.screens.main.MainActivity
import configuration.ConfigurationComponent
import app.contact.ContactComponent
import deeplink.DeeplinkComponent
import feedback.FeedbackComponent
import history.HistoryComponent
import legal.LegalComponent
import location.LocationComponent
import app.sentry.LoggerProvider
import map.MapComponent
import navigation.NavigationHost
import network.NetworkComponent
import network.NetworkStatusComponent
import notifications.NotificationsComponent
import onboarding.OnboardingComponent
import passenger.PassengerComponent
import payment.PaymentComponent
import profile.ProfileComponent
import rating.RatingComponent
import referral.ReferralComponent
import rides.RidesComponent
import search.SearchComponent
import session.SessionComponent
import settings.SettingsComponent
import bootstrap.BootstrapComponent
import storage.StorageComponent
import support.SupportComponent
import theme.ThemeComponent
import app.tracking.TrackingConfigurationHolder
import voucher.VoucherComponent

interface AppComponent : AccountComponent,
    TrackingConfigurationHolder,
    OnboardingComponent,
    BootstrapProvider,
    RidesComponent,
    BookingComponent,
    PaymentComponent,
    MapComponent,
    LoggerProvider,
    SettingsComponent,
    NotificationsComponent,
    BootstrapComponent,
    ProfileComponent,
    HistoryComponent,
    SearchComponent,
    StorageComponent,
    LocationComponent,
    RatingComponent,
    SupportComponent,
    FeedbackComponent,
    SessionComponent,
    ApiServiceProvider,
    ConfigurationComponent,
    ContactComponent,
    LegalComponent,
    VoucherComponent,
    ReferralComponent,
    AnalyticsComponent,
    NetworkComponent,
    AddressProvider,
    PassengerComponent,
    ThemeComponent,
    TimeComponents,
    DeeplinkComponent,
    NetworkStatusComponent {
    /**
     * Takes the main activity so that an implementation can supply the dependencies the activity
     * declares.
     */
    fun inject(activity: MainActivity)

    val navigationHost: NavigationHost

    companion object {
        /**
         * A lateinit property, so reading it before any assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppComponent
    }
}
