package app.component;

import app.bookings.BookingsComponent;

import drawer.DrawerRepository;

import app.bootstrap.BootstrapProvider;
import app.bootstrap.BootstrapRepositoryApi;

import app.context.ContextComponent;

import app.eventrouter.EventRouterFactory;

import app.events.EventComponent;
import app.events.EventSource;

import app.factories.BookingFactory;
import app.factories.DataSourceFactory;
import app.factories.DetailsFactory;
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

import paymentactions.FormatMoneyAction;
import paymentactions.FormatPaymentMethodAction;
import app.formatting.FormattingComponent;

import kotlinx.coroutines.CoroutineScope;

import location.LocationComponent;
import app.location.UserLocationProvider;

import app.network.ResponseHandler;

import ride.RideObserver;

import ride.RideKind;

import app.router.RouterFactory;

import io.reactivex.rxjava3.core.Scheduler;

import app.scheduling.SchedulerComponent;

import app.security.SecurityComponent;

import app.source.SourceHolderFactory;

import app.storage.Storage;

import storage.StorageComponent;

import app.time.TimeComponents;
import app.time.TimeFormatter;
import app.time.TimeProvider;
import app.time.TimeRangeFormatter;

import address.AddressFormatter;
import address.AddressProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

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
   * every field with its class to Preconditions.checkBuilderRequirement before anything is constructed.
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
      this.routerModule = Preconditions.checkNotNull(routerModule);
      return this;
    }

    public AppComponent.Builder setEventModule(EventComponent eventModule) {
      this.eventModule = Preconditions.checkNotNull(eventModule);
      return this;
    }

    public AppComponent.Builder setContextModule(ContextComponent contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public AppComponent.Builder setConfigModule(BootstrapProvider configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    /**
     * Setters may be called in any order, but all thirteen fields reach Preconditions.checkBuilderRequirement here. A new
     * module needs a field, a setter, a line here and a matching ComponentImpl constructor
     * argument.
     */
    public ComponentApi build() {
      Preconditions.checkBuilderRequirement(this.appModule, RideSession.class);
      Preconditions.checkBuilderRequirement(this.contextModule, ContextComponent.class);
      Preconditions.checkBuilderRequirement(this.configModule, BootstrapProvider.class);
      Preconditions.checkBuilderRequirement(this.networkModule, ResponseHandler.class);
      Preconditions.checkBuilderRequirement(this.securityModule, SecurityComponent.class);
      Preconditions.checkBuilderRequirement(this.schedulerModule, SchedulerComponent.class);
      Preconditions.checkBuilderRequirement(this.storageModule, StorageComponent.class);
      Preconditions.checkBuilderRequirement(this.preferencesModule, FormattingComponent.class);
      Preconditions.checkBuilderRequirement(this.dataModule, LocationComponent.class);
      Preconditions.checkBuilderRequirement(this.navigationModule, BookingsComponent.class);
      Preconditions.checkBuilderRequirement(this.repositoryModule, TimeComponents.class);
      Preconditions.checkBuilderRequirement(this.routerModule, AddressProvider.class);
      Preconditions.checkBuilderRequirement(this.eventModule, EventComponent.class);
      return new AppComponent.ComponentImpl(appModule, contextModule, configModule, networkModule, securityModule, schedulerModule, storageModule, preferencesModule, dataModule, navigationModule, repositoryModule, routerModule, eventModule);
    }

    public AppComponent.Builder setRepositoryComponent(TimeComponents repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public AppComponent.Builder setNavigationModule(BookingsComponent navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public AppComponent.Builder setDataModule(LocationComponent dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public AppComponent.Builder setPreferencesModule(FormattingComponent preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    public AppComponent.Builder setNetworkModule(ResponseHandler networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public AppComponent.Builder setSecurityModule(SecurityComponent securityModule) {
      this.securityModule = Preconditions.checkNotNull(securityModule);
      return this;
    }

    public AppComponent.Builder setAppModule(RideSession appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent.Builder setStorageModule(StorageComponent storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public AppComponent.Builder setSchedulerModule(SchedulerComponent schedulerModule) {
      this.schedulerModule = Preconditions.checkNotNull(schedulerModule);
      return this;
    }
  }

  /**
   * Every binding is held as a raw Provider, so the compiler never checks what a field yields. A
   * miswired field compiles and fails only as a ClassCastException when its value is cast or used.
   */
  private static final class ComponentImpl implements ComponentApi {
    private final AppComponent.ComponentImpl self = this;

    private Provider workerProvider;

    private Provider serviceRefProvider;

    private Provider serviceFactoryProvider;

    private Provider serviceComponentProvider;

    private Provider providerList;

    private Provider providerComponentProvider;

    private Provider resourcesProvider;

    private Provider apiProvider;

    private Provider repositoryProvider;

    private Provider authProvider;

    private Provider preferencesProvider;

    private Provider settingsProvider;

    private Provider navigatorProvider;

    private Provider routerProvider;

    private Provider eventRouterProvider;

    private Provider eventBusProvider;

    private Provider eventProvider;

    private Provider schedulerProvider;

    private Provider dispatcherProvider;

    private Provider dispatcherComponentProvider;

    private Provider loggerProvider;

    private Provider loggerComponentProvider;

    private Provider eventModuleProvider;

    private Provider eventSourceProvider;

    private Provider eventSourceComponentProvider;

    private Provider presenterFactory;

    private Provider appStateFactory;

    private Provider appStateProvider;

    private Provider stringProvider;

    private Provider analyticsProvider;

    private Provider rideSessionProvider;

    private Provider profileProvider;

    private Provider profileHolderProvider;

    private Provider supportFactoryProvider;

    private Provider voucherFactoryProvider;

    private Provider legacyServiceFactoryProvider;

    private Provider walletFactoryProvider;

    private Provider receiptFactoryProvider;

    private Provider detailsFactoryProvider;

    private Provider sessionProvider;

    private Provider sourceFactoryProvider;

    private Provider sourceHolder;

    private Provider sourceProvider;

    private Provider configProvider;

    private Provider featureProvider;

    private Provider modelProvider;

    private Provider rideInfoFactoryProvider;

    private Provider rideInfoProvider;

    private Provider paymentFactoryProvider;

    private Provider paymentProvider;

    private Provider dataProvider;

    private Provider dataSourceFactoryProvider;

    private Provider dataSourceProvider;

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
      this.stringProvider = DoubleCheck.provider(BaseUrlFactory.create(appModule));
      this.analyticsProvider = DoubleCheck.provider(RideKindFactory.create(appModule));
      this.rideSessionProvider = DoubleCheck.provider(RideMapperFactory.create(appModule));
      // This unwrapped factory only feeds profileHolderProvider. The d_2.d result on the next line
      // is what goes into providerList.
      this.profileProvider = ProfileFactory.create(rideSessionProvider);
      this.profileHolderProvider = DoubleCheck.provider(profileProvider);
      this.supportFactoryProvider = DoubleCheck.provider(SupportFactory.getInstance());
      this.voucherFactoryProvider = DoubleCheck.provider(VoucherFactory.getInstance());
      this.legacyServiceFactoryProvider = DoubleCheck.provider(app.factories.ServiceFactory.getInstance());
      this.walletFactoryProvider = DoubleCheck.provider(WalletFactory.getInstance());
      this.receiptFactoryProvider = DoubleCheck.provider(ReceiptFactory.getInstance());
      this.detailsFactoryProvider = DoubleCheck.provider(DetailsFactory.getInstance());
      this.sessionProvider = DoubleCheck.provider(LaunchScopeFactory.create(appModule));
      this.sourceFactoryProvider = DoubleCheck.provider(SourceFactory.create(appModule, sessionProvider));
      // Depends on sourceFactoryProvider and sessionProvider, both assigned just above.
      this.sourceHolder = SourceHolderFactory.create(sourceFactoryProvider, sessionProvider);
      this.sourceProvider = DoubleCheck.provider(sourceHolder);
      // These adapter classes hold only their module and read it on every get().
      this.configProvider = new ConfigProvider(configModule);
      this.featureProvider = new FeatureProvider(networkModule);
      this.modelProvider = new ModelProvider(repositoryModule);
      // Takes configProvider, stringProvider, featureProvider and modelProvider, so it must stay
      // below all four.
      this.rideInfoFactoryProvider = RideInfoFactory.create(configProvider, stringProvider, featureProvider, modelProvider);
      this.rideInfoProvider = DoubleCheck.provider(rideInfoFactoryProvider);
      this.paymentFactoryProvider = PaymentFactory.create(rideSessionProvider);
      this.paymentProvider = DoubleCheck.provider(paymentFactoryProvider);
      this.dataProvider = new DataProvider(dataModule);
      this.dataSourceFactoryProvider = DataSourceFactory.create(dataProvider);
      this.dataSourceProvider = DoubleCheck.provider(dataSourceFactoryProvider);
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
      this.workerProvider = DoubleCheck.provider(TripFactory.getInstance());
      this.serviceRefProvider = new StorageProvider(storageModule);
      this.serviceFactoryProvider = SearchFactory.create(serviceRefProvider);
      this.serviceComponentProvider = DoubleCheck.provider(serviceFactoryProvider);
      // Set of 13 single providers and no collection providers
      this.providerList = SetFactory.builder(13, 0).addProvider(profileHolderProvider).addProvider(supportFactoryProvider).addProvider(voucherFactoryProvider).addProvider(legacyServiceFactoryProvider).addProvider(walletFactoryProvider).addProvider(receiptFactoryProvider).addProvider(detailsFactoryProvider).addProvider(sourceProvider).addProvider(rideInfoProvider).addProvider(paymentProvider).addProvider(dataSourceProvider).addProvider(workerProvider).addProvider(serviceComponentProvider).build();
      // Used twice below: by eventSourceProvider, and as the first (FeatureBuilder) argument to
      // ServiceFactory.create.
      this.providerComponentProvider = DoubleCheck.provider(ProviderSetFactory.create(appModule, providerList));
      this.resourcesProvider = new ResourcesProvider(contextModule);
      // Go by each adapter's get() type rather than the field name. apiProvider yields a
      // TimeFormatter, repositoryProvider a TimeRangeFormatter and authProvider an
      // AddressFormatter. preferencesProvider yields a FormatMoneyAction, settingsProvider a
      // FormatPaymentMethodAction and navigatorProvider a DrawerRepository.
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
      this.eventProvider = DoubleCheck.provider(eventBusProvider);
      this.schedulerProvider = new SchedulerProvider(schedulerModule);
      // stringProvider and sourceFactoryProvider come from the first step; schedulerProvider must
      // be assigned on the line above.
      this.dispatcherProvider = BookingFactory.create(stringProvider, schedulerProvider, sourceFactoryProvider, sessionProvider);
      this.dispatcherComponentProvider = DoubleCheck.provider(dispatcherProvider);
      this.loggerProvider = LocationFactory.create(sourceFactoryProvider);
      this.loggerComponentProvider = DoubleCheck.provider(loggerProvider);
      this.eventModuleProvider = new EventProvider(eventModule);
      // Takes providerComponentProvider, so it must come after that assignment.
      this.eventSourceProvider = RouteFactory.create(eventModuleProvider, providerComponentProvider);
      this.eventSourceComponentProvider = DoubleCheck.provider(eventSourceProvider);
    }

    private void initializeServices(RideSession appModule, ContextComponent contextModule,
        BootstrapProvider configModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent preferencesModule, LocationComponent dataModule, BookingsComponent navigationModule,
        TimeComponents repositoryModule, AddressProvider routerModule, EventComponent eventModule) {
      // Arguments are positional and the fields are raw, so a swapped pair still compiles. The
      // order is FeatureBuilder, RideMapper, Resources, TimeFormatter, TimeRangeFormatter,
      // AddressFormatter, FormatMoneyAction, FormatPaymentMethodAction, TimeProvider and
      // DrawerRepository. The last four, eventProvider through eventSourceComponentProvider, fill
      // DetailsSource, StatusSource, RouteSource and TicketSource.
      this.presenterFactory = ServiceFactory.create(providerComponentProvider, rideSessionProvider, resourcesProvider, apiProvider, repositoryProvider, authProvider, preferencesProvider, settingsProvider, modelProvider, navigatorProvider, eventProvider, dispatcherComponentProvider, loggerComponentProvider, eventSourceComponentProvider);
      this.appStateFactory = DoubleCheck.provider(presenterFactory);
      this.appStateProvider = DoubleCheck.provider(AppStateFactory.create(appModule));
    }

    /**
     * Each getter casts a raw provider's result, so the cast type must match what the bound
     * factory produces.
     */
    @Override
    public CoroutineScope getUserSession() {
      return (CoroutineScope) sessionProvider.get();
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
    public RideStreams getAppState() {
      return (RideStreams) appStateFactory.get();
    }

    /**
     * Adapts a module accessor to Provider, and every get() calls configModule.getRepository()
     * again. The remaining nested providers follow the same pattern for their own module and
     * accessor.
     */
    private static final class ConfigProvider implements Provider {
      private final BootstrapProvider configModule;

      ConfigProvider(BootstrapProvider configModule) {
        this.configModule = configModule;
      }

      @Override
      public BootstrapRepositoryApi get() {
        return Preconditions.checkNotNullFromComponent(configModule.getRepository());
      }
    }

    private static final class FeatureProvider implements Provider {
      private final ResponseHandler source;

      FeatureProvider(ResponseHandler source) {
        this.source = source;
      }

      @Override
      public RideObserver get() {
        return Preconditions.checkNotNullFromComponent(source.rideObserver());
      }
    }

    private static final class ModelProvider implements Provider {
      private final TimeComponents repository;

      ModelProvider(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeProvider get() {
        return Preconditions.checkNotNullFromComponent(repository.getTimeProvider());
      }
    }

    private static final class DataProvider implements Provider {
      private final LocationComponent dataModule;

      DataProvider(LocationComponent dataModule) {
        this.dataModule = dataModule;
      }

      @Override
      public UserLocationProvider get() {
        return Preconditions.checkNotNullFromComponent(dataModule.userLocationProvider());
      }
    }

    private static final class StorageProvider implements Provider {
      private final StorageComponent storageModule;

      StorageProvider(StorageComponent storageModule) {
        this.storageModule = storageModule;
      }

      @Override
      public Storage get() {
        return Preconditions.checkNotNullFromComponent(storageModule.storage());
      }
    }

    private static final class ResourcesProvider implements Provider {
      private final ContextComponent contextModule;

      ResourcesProvider(ContextComponent contextModule) {
        this.contextModule = contextModule;
      }

      @Override
      public Resources get() {
        return Preconditions.checkNotNullFromComponent(contextModule.resources());
      }
    }

    private static final class ApiProvider2 implements Provider {
      private final TimeComponents repository;

      ApiProvider2(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeFormatter get() {
        return Preconditions.checkNotNullFromComponent(repository.getTimeFormatter());
      }
    }

    private static final class RepositoryProvider implements Provider {
      private final TimeComponents repository;

      RepositoryProvider(TimeComponents repository) {
        this.repository = repository;
      }

      @Override
      public TimeRangeFormatter get() {
        return Preconditions.checkNotNullFromComponent(repository.getTimeRangeFormatter());
      }
    }

    private static final class AddressFormatterProvider implements Provider {
      private final AddressProvider routerModule;

      AddressFormatterProvider(AddressProvider routerModule) {
        this.routerModule = routerModule;
      }

      @Override
      public AddressFormatter get() {
        return Preconditions.checkNotNullFromComponent(routerModule.getFormatter());
      }
    }

    private static final class PreferencesProvider implements Provider {
      private final FormattingComponent preferencesModule;

      PreferencesProvider(FormattingComponent preferencesModule) {
        this.preferencesModule = preferencesModule;
      }

      @Override
      public FormatMoneyAction get() {
        return Preconditions.checkNotNullFromComponent(preferencesModule.formatMoneyAction());
      }
    }

    private static final class SettingsProvider implements Provider {
      private final FormattingComponent preferencesModule;

      SettingsProvider(FormattingComponent preferencesModule) {
        this.preferencesModule = preferencesModule;
      }

      @Override
      public FormatPaymentMethodAction get() {
        return Preconditions.checkNotNullFromComponent(preferencesModule.formatPaymentMethodAction());
      }
    }

    private static final class NavigatorProvider implements Provider {
      private final BookingsComponent navigationModule;

      NavigatorProvider(BookingsComponent navigationModule) {
        this.navigationModule = navigationModule;
      }

      @Override
      public DrawerRepository get() {
        return Preconditions.checkNotNullFromComponent(navigationModule.bookingsProvider());
      }
    }

    private static final class SchedulerProvider implements Provider {
      private final SchedulerComponent schedulerModule;

      SchedulerProvider(SchedulerComponent schedulerModule) {
        this.schedulerModule = schedulerModule;
      }

      @Override
      public Scheduler get() {
        return Preconditions.checkNotNullFromComponent(schedulerModule.scheduler());
      }
    }

    private static final class EventProvider implements Provider {
      private final EventComponent eventModule;

      EventProvider(EventComponent eventModule) {
        this.eventModule = eventModule;
      }

      @Override
      public EventSource get() {
        return Preconditions.checkNotNullFromComponent(eventModule.eventSource());
      }
    }
  }
}
