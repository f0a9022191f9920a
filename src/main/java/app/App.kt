/*
 * The Application subclass builds the one RootComponent at startup and stores it in every
 * feature's static instance holder, so code anywhere can reach its dependencies without passing
 * them along. After all holders are assigned it starts the graph. It also gives the UI activity
 * injection and the view model factory. The companion keeps the running App so static code can
 * reach it through instance().
 */
package app

import address.AddressProvider
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import app.api2.ApiServiceProvider
import app.base.BaseComponents
import app.bookings.BookingsComponent
import app.context.ContextComponent
import app.events.EventComponent
import app.formatting.FormattingComponent
import app.network.ResponseHandler
import app.scheduling.SchedulerComponent
import app.security.SecurityComponent
import location.LocationComponent
import storage.StorageComponent
import app.bootstrap.BootstrapProvider
import app.common.CommonComponents
import app.contact.ContactComponent
import app.core.CoreComponent
import app.main.AppComponent
import app.main.RootComponent
import app.sentry.LoggerProvider
import app.shared.SharedComponent
import app.time.TimeComponents
import app.tracking.TrackingConfigurationHolder
import map.MapComponent
import bootstrap.BootstrapComponent
import com.dormeria.ui.screens.main.MainActivity
import config.ConfigComponent
import deeplink.DeeplinkComponent
import history.HistoryComponent
import network.NetworkComponent
import payment.PaymentComponent
import product.ProductComponent
import profile.ProfileComponent
import referral.ReferralComponent
import resume.ResumeComponent
import settings.SettingsComponent
import rides.RidesComponent
import startup.StartupComponent
import support.SupportComponent
import ticketing.TicketingComponent
import user.UserComponent

/**
 * The application: creates the root graph once and makes it every feature component's instance.
 */
open class App : Application() {
    /**
     * lateinit because it can only be built in onCreate, once the Application exists; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var graph: RootComponent
        /**
         * Only onCreate assigns the graph, so every reader sees the same object for the life of
         * the process.
         */
        private set

    override fun onCreate() {
        super.onCreate()
        // Assigned before the graph is built, so App.instance() already resolves while
        // RootComponent is constructed and started.
        instance = this
        graph = RootComponent(this)
        // Every holder gets the same graph object, and all of them are filled before start() runs
        // at the end. A feature whose holder is left out here stays unset.
        AppComponent.instance = graph
        ApiServiceProvider.instance = graph
        BootstrapProvider.instance = graph
        BootstrapComponent.instance = graph
        AddressProvider.instance = graph
        TimeComponents.instance = graph
        TrackingConfigurationHolder.instance = graph
        LoggerProvider.instance = graph
        ContactComponent.instance = graph
        CoreComponent.instance = graph
        StartupComponent.instance = graph
        ResumeComponent.instance = graph
        UserComponent.instance = graph
        ConfigComponent.instance = graph
        ProductComponent.instance = graph
        PaymentComponent.instance = graph
        RidesComponent.instance = graph
        HistoryComponent.instance = graph
        NetworkComponent.instance = graph
        ReferralComponent.instance = graph
        ProfileComponent.instance = graph
        TicketingComponent.instance = graph
        SupportComponent.instance = graph
        CommonComponents.instance = graph
        BaseComponents.instance = graph
        DeeplinkComponent.instance = graph
        SettingsComponent.instance = graph
        ContextComponent.instance = graph
        ResponseHandler.instance = graph
        SecurityComponent.instance = graph
        SchedulerComponent.instance = graph
        StorageComponent.instance = graph
        FormattingComponent.instance = graph
        LocationComponent.instance = graph
        BookingsComponent.instance = graph
        EventComponent.instance = graph
        MapComponent.instance = graph
        SharedComponent.instance = graph
        // Runs last, after every holder has been assigned.
        graph.start()
    }

    /**
     * Delegates to the graph, so it works only after onCreate; an earlier call throws from the
     * lateinit access.
     */
    fun inject(activity: MainActivity) = graph.inject(activity)

    /**
     * The graph's navigationHost serves as the ViewModelProvider.Factory that screens receive.
     */
    fun viewModelFactory(): ViewModelProvider.Factory = graph.navigationHost

    companion object {
        /**
         * instance() throws UninitializedPropertyAccessException if called before onCreate has
         * assigned this.
         */
        private lateinit var instance: App

        fun instance(): App = instance
    }
}
