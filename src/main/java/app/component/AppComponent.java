package app.component;

import app.bookings.BookingsComponent;
import app.bookings.BookingsProvider;

import app.bootstrap.BootstrapProvider;
import app.bootstrap.BootstrapRepositoryApi;

import app.context.ContextComponent;

import app.eventrouter.EventRouterFactory;

import app.events.EventComponent;
import app.events.EventSource;

import app.factories.BookingFactory;
import app.factories.DataSourceFactory;
import app.factories.DetailsFactory;
import app.factories.LegacyServiceFactory;
import app.factories.LocationFactory;
import app.factories.PaymentFactory;
import app.factories.ProfileFactory;
import app.factories.ReceiptFactory;
import app.factories.RideDetailsFactory;
import app.factories.RideInfoFactory;
import app.factories.RouteFactory;
import app.factories.SearchFactory;
import app.factories.SupportFactory;
import app.factories.TripFactory;
import app.factories.VoucherFactory;
import app.factories.WalletFactory;

import app.formatting.FormatMoneyAction;
import app.formatting.FormatPaymentMethodAction;
import app.formatting.FormattingComponent;

import app.launch.LaunchScope;

import app.location.LocationComponent;
import app.location.UserLocationProvider;

import app.network.ResponseHandler;
import app.network.RideObserver;

import app.ride.RideKind;

import app.router.RouterFactory;

import app.scheduling.Scheduler;
import app.scheduling.SchedulerComponent;

import app.security.SecurityComponent;

import app.source.SourceHolderFactory;

import app.storage.Storage;
import app.storage.StorageComponent;

import app.time.TimeComponents;
import app.time.TimeFormatter;
import app.time.TimeProvider;
import app.time.TimeRangeFormatter;

import address.AddressFormatter;
import address.AddressProvider;

import Zg.d_2;

import android.content.res.Resources;

/**
 * Root object graph. Instances come only through builder() and Builder.build(), which returns the
 * nested ComponentImpl as a ComponentApi.
 */
public abstract class AppComponent {
  public static AppComponent.Builder builder() {
    return new AppComponent.Builder();
  }

  /**
   * Collects the thirteen module instances. Every field has exactly one setter, and build() passes
   * every field with its class to Zg.i_2.a before anything is constructed.
   */
  public static final class Builder {
    private RideSession appModule;

    private ContextComponent contextModule;

    private BootstrapProvider configModule;

    private ResponseHandler networkModule;

    private SecurityComponent securityModule;

    private SchedulerComponent schedulerModule;

    private StorageComponent storageModule;

    private FormattingComponent preferencesModule;

    private LocationComponent dataModule;

    private BookingsComponent navigationModule;

    private TimeComponents repositoryModule;

    private AddressProvider routerModule;

    private EventComponent eventModule;

    /**
     * Private, so a Builder can only be obtained from AppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Each setter overwrites any earlier value, so the last call wins. All setters return this for
     * chaining.
     */
    public AppComponent.Builder setRouterModule(AddressProvider routerModule) {
      this.routerModule = Zg.i_2.b(routerModule);
      return this;
    }

    public AppComponent.Builder setEventModule(EventComponent eventModule) {
      this.eventModule = Zg.i_2.b(eventModule);
      return this;
    }

    public AppComponent.Builder setContextModule(ContextComponent contextModule) {
      this.contextModule = Zg.i_2.b(contextModule);
      return this;
    }

    public AppComponent.Builder setConfigModule(BootstrapProvider configModule) {
      this.configModule = Zg.i_2.b(configModule);
      return this;
    }

    /**
     * Setters may be called in any order, but all thirteen fields reach Zg.i_2.a here. A new
     * module needs a field, a setter, a line here and a matching ComponentImpl constructor
     * argument.
     */
    public ComponentApi build() {
      Zg.i_2.a(this.appModule, RideSession.class);
      Zg.i_2.a(this.contextModule, ContextComponent.class);
      Zg.i_2.a(this.configModule, BootstrapProvider.class);
      Zg.i_2.a(this.networkModule, ResponseHandler.class);
      Zg.i_2.a(this.securityModule, SecurityComponent.class);
      Zg.i_2.a(this.schedulerModule, SchedulerComponent.class);
      Zg.i_2.a(this.storageModule, StorageComponent.class);
      Zg.i_2.a(this.preferencesModule, FormattingComponent.class);
      Zg.i_2.a(this.dataModule, LocationComponent.class);
      Zg.i_2.a(this.navigationModule, BookingsComponent.class);
      Zg.i_2.a(this.repositoryModule, TimeComponents.class);
      Zg.i_2.a(this.routerModule, AddressProvider.class);
      Zg.i_2.a(this.eventModule, EventComponent.class);
      return new AppComponent.ComponentImpl(appModule, contextModule, configModule, networkModule, securityModule, schedulerModule, storageModule, preferencesModule, dataModule, navigationModule, repositoryModule, routerModule, eventModule);
    }

    public AppComponent.Builder setRepositoryComponent(TimeComponents repositoryModule) {
      this.repositoryModule = Zg.i_2.b(repositoryModule);
      return this;
    }

    public AppComponent.Builder setNavigationModule(BookingsComponent navigationModule) {
      this.navigationModule = Zg.i_2.b(navigationModule);
      return this;
    }

    public AppComponent.Builder setDataModule(LocationComponent dataModule) {
      this.dataModule = Zg.i_2.b(dataModule);
      return this;
    }

    public AppComponent.Builder setPreferencesModule(FormattingComponent preferencesModule) {
      this.preferencesModule = Zg.i_2.b(preferencesModule);
      return this;
    }

    public AppComponent.Builder setNetworkModule(ResponseHandler networkModule) {
      this.networkModule = Zg.i_2.b(networkModule);
      return this;
    }

    public AppComponent.Builder setSecurityModule(SecurityComponent securityModule) {
      this.securityModule = Zg.i_2.b(securityModule);
      return this;
    }

    public AppComponent.Builder setAppModule(RideSession appModule) {
      this.appModule = Zg.i_2.b(appModule);
      return this;
    }

    public AppComponent.Builder setStorageModule(StorageComponent storageModule) {
      this.storageModule = Zg.i_2.b(storageModule);
      return this;
    }

    public AppComponent.Builder setSchedulerModule(SchedulerComponent schedulerModule) {
      this.schedulerModule = Zg.i_2.b(schedulerModule);
      return this;
    }
  }

  /**
   * Every binding is held as a raw Zg.j_2, so the compiler never checks what a field yields. A
   * miswired field compiles and fails only as a ClassCastException when its value is cast or used.
   */
  private static final class ComponentImpl implements ComponentApi {
    private final AppComponent.ComponentImpl self = this;

    private Zg.j_2 workerProvider;

    private Zg.j_2 serviceRefProvider;

    private Zg.j_2 serviceFactoryProvider;

    private Zg.j_2 serviceComponentProvider;

    private Zg.j_2 providerList;

    private Zg.j_2 providerComponentProvider;

    private Zg.j_2 resourcesProvider;

    private Zg.j_2 apiProvider;

    private Zg.j_2 repositoryProvider;

    private Zg.j_2 authProvider;

    private Zg.j_2 preferencesProvider;

    private Zg.j_2 settingsProvider;

    private Zg.j_2 navigatorProvider;

    private Zg.j_2 routerProvider;

    private Zg.j_2 eventRouterProvider;

    private Zg.j_2 eventBusProvider;

    private Zg.j_2 eventProvider;

    private Zg.j_2 schedulerProvider;

    private Zg.j_2 dispatcherProvider;

    private Zg.j_2 dispatcherComponentProvider;

    private Zg.j_2 loggerProvider;

    private Zg.j_2 loggerComponentProvider;

    private Zg.j_2 eventModuleProvider;

    private Zg.j_2 eventSourceProvider;

    private Zg.j_2 eventSourceComponentProvider;

    private Zg.j_2 presenterFactory;

    private Zg.j_2 appStateFactory;

    private Zg.j_2 appStateProvider;

    private Zg.j_2 stringProvider;

    private Zg.j_2 analyticsProvider;

    private Zg.j_2 rideSessionProvider;

    private Zg.j_2 profileProvider;

    private Zg.j_2 profileHolderProvider;

    private Zg.j_2 supportFactoryProvider;

    private Zg.j_2 voucherFactoryProvider;

    private Zg.j_2 legacyServiceFactoryProvider;

    private Zg.j_2 walletFactoryProvider;

    private Zg.j_2 receiptFactoryProvider;

    private Zg.j_2 detailsFactoryProvider;

    private Zg.j_2 sessionProvider;

    private Zg.j_2 sourceFactoryProvider;

    private Zg.j_2 sourceHolder;

    private Zg.j_2 sourceProvider;

    private Zg.j_2 configProvider;

    private Zg.j_2 featureProvider;

    private Zg.j_2 modelProvider;

    private Zg.j_2 rideInfoFactoryProvider;

    private Zg.j_2 rideInfoProvider;

    private Zg.j_2 paymentFactoryProvider;

    private Zg.j_2 paymentProvider;

    private Zg.j_2 dataProvider;

    private Zg.j_2 dataSourceFactoryProvider;

    private Zg.j_2 dataSourceProvider;

    /**
     * The three init steps must run in this order because each later step reads fields assigned by
     * the earlier ones.
     */
    private ComponentImpl(RideSession appModule, ContextComponent contextModule,
        BootstrapProvider configModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent preferencesModule, LocationComponent dataModule, BookingsComponent navigationModule,
        TimeComponents repositoryModule, AddressProvider routerModule, EventComponent eventModule) {

      // Assigns stringProvider, rideSessionProvider, sessionProvider, sourceFactoryProvider,
      // configProvider and modelProvider. It also assigns eleven of the thirteen entries that
      // later go into providerList.
      initializeProviders(appModule, contextModule, configModule, networkModule, securityModule, schedulerModule, storageModule, preferencesModule, dataModule, navigationModule, repositoryModule, routerModule, eventModule);

      // Needs the step above: providerList, routerProvider, eventBusProvider and
      // dispatcherProvider all take fields set there.
      initializeRepositories(appModule, contextModule, configModule, networkModule, securityModule, schedulerModule, storageModule, preferencesModule, dataModule, navigationModule, repositoryModule, routerModule, eventModule);

      // Needs both steps above, because presenterFactory consumes fourteen providers that they
      // assign.
      initializeServices(appModule, contextModule, configModule, networkModule, securityModule, schedulerModule, storageModule, preferencesModule, dataModule, navigationModule, repositoryModule, routerModule, eventModule);

    }

    /**
     * Order matters inside this method. Java passes a field's current reference, so a provider
     * passed before its own assignment is captured as null and never updated. For example,
     * profileProvider must stay below rideSessionProvider.
     */
    private void initializeProviders(RideSession appModule, ContextComponent contextModule,
        BootstrapProvider configModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent preferencesModule, LocationComponent dataModule, BookingsComponent navigationModule,
        TimeComponents repositoryModule, AddressProvider routerModule, EventComponent eventModule) {
      this.stringProvider = d_2.d(BaseUrlFactory.create(appModule));
      this.analyticsProvider = d_2.d(RideKindFactory.create(appModule));
      this.rideSessionProvider = d_2.d(RideMapperFactory.create(appModule));
      // This unwrapped factory only feeds profileHolderProvider. The d_2.d result on the next line
      // is what goes into providerList.
      this.profileProvider = ProfileFactory.create(rideSessionProvider);
      this.profileHolderProvider = d_2.d(profileProvider);
      this.supportFactoryProvider = d_2.d(SupportFactory.create());
      this.voucherFactoryProvider = d_2.d(VoucherFactory.create());
      this.legacyServiceFactoryProvider = d_2.d(LegacyServiceFactory.create());
      this.walletFactoryProvider = d_2.d(WalletFactory.create());
      this.receiptFactoryProvider = d_2.d(ReceiptFactory.create());
      this.detailsFactoryProvider = d_2.d(DetailsFactory.create());
      this.sessionProvider = d_2.d(LaunchScopeFactory.create(appModule));
      this.sourceFactoryProvider = d_2.d(SourceFactory.create(appModule, sessionProvider));
      // Depends on sourceFactoryProvider and sessionProvider, both assigned just above.
      this.sourceHolder = SourceHolderFactory.create(sourceFactoryProvider, sessionProvider);
      this.sourceProvider = d_2.d(sourceHolder);
      // These adapter classes hold only their module and read it on every get().
      this.configProvider = new ConfigProvider(configModule);
      this.featureProvider = new FeatureProvider(networkModule);
      this.modelProvider = new ModelProvider(repositoryModule);
      // Takes configProvider, stringProvider, featureProvider and modelProvider, so it must stay
      // below all four.
      this.rideInfoFactoryProvider = RideInfoFactory.create(configProvider, stringProvider, featureProvider, modelProvider);
      this.rideInfoProvider = d_2.d(rideInfoFactoryProvider);
      this.paymentFactoryProvider = PaymentFactory.create(rideSessionProvider);
      this.paymentProvider = d_2.d(paymentFactoryProvider);
      this.dataProvider = new DataProvider(dataModule);
      this.dataSourceFactoryProvider = DataSourceFactory.create(dataProvider);
      this.dataSourceProvider = d_2.d(dataSourceFactoryProvider);
    }

    /**
     * Also order-sensitive: workerProvider and serviceComponentProvider must be set before
     * providerList is built from them.
     */
    private void initializeRepositories(RideSession appModule, ContextComponent contextModule,
        BootstrapProvider configModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent preferencesModule, LocationComponent dataModule, BookingsComponent navigationModule,
        TimeComponents repositoryModule, AddressProvider routerModule, EventComponent eventModule) {
      this.workerProvider = d_2.d(TripFactory.create());
      this.serviceRefProvider = new StorageProvider(storageModule);
      this.serviceFactoryProvider = SearchFactory.create(serviceRefProvider);
      this.serviceComponentProvider = d_2.d(serviceFactoryProvider);
      // Set of 13 single providers and no collection providers
      this.providerList = Zg.l_2.a(13, 0).a(profileHolderProvider).a(supportFactoryProvider).a(voucherFactoryProvider).a(legacyServiceFactoryProvider).a(walletFactoryProvider).a(receiptFactoryProvider).a(detailsFactoryProvider).a(sourceProvider).a(rideInfoProvider).a(paymentProvider).a(dataSourceProvider).a(workerProvider).a(serviceComponentProvider).b();
      // Used twice below: by eventSourceProvider, and as the first (FeatureBuilder) argument to
      // ServiceFactory.create.
      this.providerComponentProvider = d_2.d(ProviderSetFactory.create(appModule, providerList));
      this.resourcesProvider = new ResourcesProvider(contextModule);
      // Go by each adapter's get() type rather than the field name. apiProvider yields a
      // TimeFormatter, repositoryProvider a TimeRangeFormatter and authProvider an
      // AddressFormatter. preferencesProvider yields a FormatMoneyAction, settingsProvider a
      // FormatPaymentMethodAction and navigatorProvider a BookingsProvider.
      this.apiProvider = new ApiProvider2(repositoryModule);
      this.repositoryProvider = new RepositoryProvider(repositoryModule);
      this.authProvider = new AddressFormatterProvider(routerModule);
      this.preferencesProvider = new PreferencesProvider(preferencesModule);
      this.settingsProvider = new SettingsProvider(preferencesModule);
      this.navigatorProvider = new NavigatorProvider(navigationModule);
      // Reuses the configProvider from initializeProviders; no second ConfigProvider is created.
      this.routerProvider = RouterFactory.create(configProvider);
      this.eventRouterProvider = EventRouterFactory.create(apiProvider, repositoryProvider);
      // Reads sourceFactoryProvider, sessionProvider and rideSessionProvider from the first step,
      // plus the two lines above.
      this.eventBusProvider = RideDetailsFactory.create(routerProvider, eventRouterProvider, rideSessionProvider, sourceFactoryProvider, sessionProvider);
      this.eventProvider = d_2.d(eventBusProvider);
      this.schedulerProvider = new SchedulerProvider(schedulerModule);
      // stringProvider and sourceFactoryProvider come from the first step; schedulerProvider must
      // be assigned on the line above.
      this.dispatcherProvider = BookingFactory.create(stringProvider, schedulerProvider, sourceFactoryProvider, sessionProvider);
      this.dispatcherComponentProvider = d_2.d(dispatcherProvider);
      this.loggerProvider = LocationFactory.create(sourceFactoryProvider);
      this.loggerComponentProvider = d_2.d(loggerProvider);
      this.eventModuleProvider = new EventProvider(eventModule);
      // Takes providerComponentProvider, so it must come after that assignment.
      this.eventSourceProvider = RouteFactory.create(eventModuleProvider, providerComponentProvider);
      this.eventSourceComponentProvider = d_2.d(eventSourceProvider);
    }

    private void initializeServices(RideSession appModule, ContextComponent contextModule,
        BootstrapProvider configModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent preferencesModule, LocationComponent dataModule, BookingsComponent navigationModule,
        TimeComponents repositoryModule, AddressProvider routerModule, EventComponent eventModule) {
      // Arguments are positional and the fields are raw, so a swapped pair still compiles. The
      // order is FeatureBuilder, RideMapper, Resources, TimeFormatter, TimeRangeFormatter,
      // AddressFormatter, FormatMoneyAction, FormatPaymentMethodAction, TimeProvider and
      // BookingsProvider. The last four, eventProvider through eventSourceComponentProvider, fill
      // DetailsSource, StatusSource, RouteSource and TicketSource.
      this.presenterFactory = ServiceFactory.create(providerComponentProvider, rideSessionProvider, resourcesProvider, apiProvider, repositoryProvider, authProvider, preferencesProvider, settingsProvider, modelProvider, navigatorProvider, eventProvider, dispatcherComponentProvider, loggerComponentProvider, eventSourceComponentProvider);
      this.appStateFactory = d_2.d(presenterFactory);
      this.appStateProvider = d_2.d(AppStateFactory.create(appModule));
    }

    /**
     * Each getter casts a raw provider's result, so the cast type must match what the bound
     * factory produces.
     */
    @Override
    public LaunchScope getUserSession() {
      return (LaunchScope) sessionProvider.get();
    }

    @Override
    public RideKind getAnalytics() {
      return (RideKind) analyticsProvider.get();
    }

    @Override
    public String getBaseUrl() {
      return (String) stringProvider.get();
    }

    /**
     * Reads appStateFactory, the chain built from ServiceFactory, not appStateProvider.
     */
    @Override
    public Presenter getAppState() {
      return (Presenter) appStateFactory.get();
    }

    /**
     * Adapts a module accessor to Zg.j_2, and every get() calls configModule.getRepository()
     * again. The remaining nested providers follow the same pattern for their own module and
     * accessor.
     */
    private static final class ConfigProvider implements Zg.j_2 {
      private final BootstrapProvider configModule;

      ConfigProvider(BootstrapProvider configModule) {
        this.configModule = configModule;
      }

      @Override
      public BootstrapRepositoryApi get() {
        return Zg.i_2.d(configModule.getRepository());
      }
    }

    private static final class FeatureProvider implements Zg.j_2 {
      private final ResponseHandler source;

      FeatureProvider(ResponseHandler source) {
        this.source = source;
      }

      @Override
      public RideObserver get() {
        return Zg.i_2.d(source.rideObserver());
      }
    }

    private static final class ModelProvider implements Zg.j_2 {
      private final TimeComponents repository;

      ModelProvider(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeProvider get() {
        return Zg.i_2.d(repository.getTimeProvider());
      }
    }

    private static final class DataProvider implements Zg.j_2 {
      private final LocationComponent dataModule;

      DataProvider(LocationComponent dataModule) {
        this.dataModule = dataModule;
      }

      @Override
      public UserLocationProvider get() {
        return Zg.i_2.d(dataModule.userLocationProvider());
      }
    }

    private static final class StorageProvider implements Zg.j_2 {
      private final StorageComponent storageModule;

      StorageProvider(StorageComponent storageModule) {
        this.storageModule = storageModule;
      }

      @Override
      public Storage get() {
        return Zg.i_2.d(storageModule.storage());
      }
    }

    private static final class ResourcesProvider implements Zg.j_2 {
      private final ContextComponent contextModule;

      ResourcesProvider(ContextComponent contextModule) {
        this.contextModule = contextModule;
      }

      @Override
      public Resources get() {
        return Zg.i_2.d(contextModule.resources());
      }
    }

    private static final class ApiProvider2 implements Zg.j_2 {
      private final TimeComponents repository;

      ApiProvider2(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeFormatter get() {
        return Zg.i_2.d(repository.getTimeFormatter());
      }
    }

    private static final class RepositoryProvider implements Zg.j_2 {
      private final TimeComponents repository;

      RepositoryProvider(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeRangeFormatter get() {
        return Zg.i_2.d(repository.getTimeRangeFormatter());
      }
    }

    private static final class AddressFormatterProvider implements Zg.j_2 {
      private final AddressProvider routerModule;

      AddressFormatterProvider(AddressProvider routerModule) {
        this.routerModule = routerModule;
      }

      @Override
      public AddressFormatter get() {
        return Zg.i_2.d(routerModule.formatter());
      }
    }

    private static final class PreferencesProvider implements Zg.j_2 {
      private final FormattingComponent preferencesModule;

      PreferencesProvider(FormattingComponent preferencesModule) {
        this.preferencesModule = preferencesModule;
      }

      @Override
      public FormatMoneyAction get() {
        return Zg.i_2.d(preferencesModule.formatMoneyAction());
      }
    }

    private static final class SettingsProvider implements Zg.j_2 {
      private final FormattingComponent preferencesModule;

      SettingsProvider(FormattingComponent preferencesModule) {
        this.preferencesModule = preferencesModule;
      }

      @Override
      public FormatPaymentMethodAction get() {
        return Zg.i_2.d(preferencesModule.formatPaymentMethodAction());
      }
    }

    private static final class NavigatorProvider implements Zg.j_2 {
      private final BookingsComponent navigationModule;

      NavigatorProvider(BookingsComponent navigationModule) {
        this.navigationModule = navigationModule;
      }

      @Override
      public BookingsProvider get() {
        return Zg.i_2.d(navigationModule.bookingsProvider());
      }
    }

    private static final class SchedulerProvider implements Zg.j_2 {
      private final SchedulerComponent schedulerModule;

      SchedulerProvider(SchedulerComponent schedulerModule) {
        this.schedulerModule = schedulerModule;
      }

      @Override
      public Scheduler get() {
        return Zg.i_2.d(schedulerModule.scheduler());
      }
    }

    private static final class EventProvider implements Zg.j_2 {
      private final EventComponent eventModule;

      EventProvider(EventComponent eventModule) {
        this.eventModule = eventModule;
      }

      @Override
      public EventSource get() {
        return Zg.i_2.d(eventModule.eventSource());
      }
    }
  }
}
