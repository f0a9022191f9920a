/*
 * Builds the per-ride object graph behind ComponentApi. Builder collects thirteen module objects,
 * build() rejects any that are unset and hands them positionally to ComponentImpl, whose
 * constructor wires raw Providers in three steps that must run in order, because each later step
 * reads fields the earlier ones assigned. Many providers are wrapped in DoubleCheck, so the first
 * get() builds the value and later calls reuse it, while the small nested adapters call their
 * module accessor on every get(). The four accessors each read one cached provider and cast its
 * result, so the first call to each is the one that pulls in the rest of its chain.
 */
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
 * Never instantiated here; it only hosts builder() and the two nested classes.
 */
public abstract class AppComponent {
  /**
   * Each call returns a new Builder with every field null, so nothing set on one builder reaches
   * another.
   */
  public static AppComponent.Builder builder() {
    return new AppComponent.Builder();
  }

  /**
   * Collects the thirteen module instances. Every field has exactly one setter, and build() passes
   * every field with its class to Preconditions.checkBuilderRequirement before anything is constructed.
   */
  public static final class Builder {
    /**
     * Passed to seven factory create calls in ComponentImpl, from rideIdProvider through
     * rideModeProvider, so all of them read this one session object.
     */
    private RideSession rideSession;

    private ContextComponent contextModule;

    private BootstrapProvider bootstrapModule;

    /**
     * Reached in ComponentImpl only through rideObserver(), via FeatureProvider.
     */
    private ResponseHandler networkModule;

    private SecurityComponent securityModule;

    private SchedulerComponent schedulerModule;

    /**
     * Reached in ComponentImpl only through storage(), which feeds the cached search factory.
     */
    private StorageComponent storageModule;

    private FormattingComponent formattingModule;

    private LocationComponent locationModule;

    private BookingsComponent bookingsModule;

    private TimeComponents timeModule;

    private AddressProvider addressModule;

    private EventComponent eventModule;

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {
    }

    /**
     * Every setter follows this form: checkNotNull throws NullPointerException on null at the call
     * site, a repeated call replaces the earlier value, and returning this lets calls chain in any
     * order.
     */
    public AppComponent.Builder setAddressModule(AddressProvider addressModule) {
      this.addressModule = Preconditions.checkNotNull(addressModule);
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

    public AppComponent.Builder setBootstrapModule(BootstrapProvider bootstrapModule) {
      this.bootstrapModule = Preconditions.checkNotNull(bootstrapModule);
      return this;
    }

    /**
     * Setters may be called in any order, but all thirteen fields reach Preconditions.checkBuilderRequirement here. A new
     * module needs a field, a setter, a line here and a matching ComponentImpl constructor
     * argument.
     */
    public ComponentApi build() {
      // checkBuilderRequirement throws IllegalStateException for the first null field in this
      // order; for example, if both rideSession and eventModule are unset, the exception names
      // RideSession and the eventModule check is never reached.
      Preconditions.checkBuilderRequirement(this.rideSession, RideSession.class);
      Preconditions.checkBuilderRequirement(this.contextModule, ContextComponent.class);
      Preconditions.checkBuilderRequirement(this.bootstrapModule, BootstrapProvider.class);
      Preconditions.checkBuilderRequirement(this.networkModule, ResponseHandler.class);
      Preconditions.checkBuilderRequirement(this.securityModule, SecurityComponent.class);
      Preconditions.checkBuilderRequirement(this.schedulerModule, SchedulerComponent.class);
      Preconditions.checkBuilderRequirement(this.storageModule, StorageComponent.class);
      Preconditions.checkBuilderRequirement(this.formattingModule, FormattingComponent.class);
      Preconditions.checkBuilderRequirement(this.locationModule, LocationComponent.class);
      Preconditions.checkBuilderRequirement(this.bookingsModule, BookingsComponent.class);
      Preconditions.checkBuilderRequirement(this.timeModule, TimeComponents.class);
      Preconditions.checkBuilderRequirement(this.addressModule, AddressProvider.class);
      Preconditions.checkBuilderRequirement(this.eventModule, EventComponent.class);
      // The return type is ComponentApi, so callers reach only its four accessors, never the
      // builder's modules or ComponentImpl's providers.
      return new AppComponent.ComponentImpl(rideSession, contextModule, bootstrapModule, networkModule, securityModule, schedulerModule, storageModule, formattingModule, locationModule, bookingsModule, timeModule, addressModule, eventModule);
    }

    public AppComponent.Builder setTimeModule(TimeComponents timeModule) {
      this.timeModule = Preconditions.checkNotNull(timeModule);
      return this;
    }

    public AppComponent.Builder setBookingsModule(BookingsComponent bookingsModule) {
      this.bookingsModule = Preconditions.checkNotNull(bookingsModule);
      return this;
    }

    public AppComponent.Builder setLocationModule(LocationComponent locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public AppComponent.Builder setFormattingModule(FormattingComponent formattingModule) {
      this.formattingModule = Preconditions.checkNotNull(formattingModule);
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

    public AppComponent.Builder setRideSession(RideSession rideSession) {
      this.rideSession = Preconditions.checkNotNull(rideSession);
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

    /**
     * Uncached adapter over storageModule.storage(); read only by serviceFactoryProvider, whose
     * result serviceComponentProvider caches.
     */
    private Provider storageProvider;

    private Provider serviceFactoryProvider;

    private Provider serviceComponentProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() asks all thirteen member providers again and
     * collects their values into a set. Its only reader is the factory behind knotProvider, which
     * is cached, so the knot built from the set is made at most once.
     */
    private Provider primesProvider;

    private Provider knotProvider;

    private Provider resourcesProvider;

    private Provider timeFormatterProvider;

    private Provider timeRangeFormatterProvider;

    private Provider addressFormatterProvider;

    private Provider formatMoneyActionProvider;

    private Provider formatPaymentMethodActionProvider;

    private Provider drawerRepositoryProvider;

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

    /**
     * Uncached ServiceFactory; each of its get() calls builds a new RidePresenter, so the shared
     * presenter comes from rideStreamsProvider.
     */
    private Provider presenterFactory;

    private Provider rideStreamsProvider;

    private Provider rideModeProvider;

    private Provider rideIdProvider;

    private Provider rideKindProvider;

    private Provider signalerProvider;

    private Provider profileProvider;

    private Provider profileHolderProvider;

    private Provider supportFactoryProvider;

    private Provider voucherFactoryProvider;

    private Provider legacyServiceFactoryProvider;

    private Provider walletFactoryProvider;

    private Provider receiptFactoryProvider;

    private Provider detailsFactoryProvider;

    private Provider scopeProvider;

    private Provider rideStateProvider;

    /**
     * Uncached holder factory kept only to be wrapped by sourceProvider, which is the member added
     * to primesProvider.
     */
    private Provider sourceHolder;

    private Provider sourceProvider;

    private Provider configProvider;

    private Provider rideObserverProvider;

    private Provider timeProviderProvider;

    private Provider rideInfoFactoryProvider;

    private Provider rideInfoProvider;

    private Provider paymentFactoryProvider;

    private Provider paymentProvider;

    private Provider dataProvider;

    private Provider dataSourceFactoryProvider;

    private Provider dataSourceProvider;

    private ComponentImpl(RideSession rideSession, ContextComponent contextModule,
        BootstrapProvider bootstrapModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent formattingModule, LocationComponent locationModule, BookingsComponent bookingsModule,
        TimeComponents timeModule, AddressProvider addressModule, EventComponent eventModule) {

      // Assigns rideIdProvider, signalerProvider, scopeProvider, rideStateProvider,
      // configProvider and timeProviderProvider. It also assigns eleven of the thirteen entries that
      // later go into primesProvider.
      initializeProviders(rideSession, contextModule, bootstrapModule, networkModule, securityModule, schedulerModule, storageModule, formattingModule, locationModule, bookingsModule, timeModule, addressModule, eventModule);

      // Needs the step above: primesProvider, routerProvider, eventBusProvider and
      // dispatcherProvider all take fields set there.
      initializeRepositories(rideSession, contextModule, bootstrapModule, networkModule, securityModule, schedulerModule, storageModule, formattingModule, locationModule, bookingsModule, timeModule, addressModule, eventModule);

      // Must run last: presenterFactory reads knotProvider, eventProvider,
      // dispatcherComponentProvider, loggerComponentProvider and eventSourceComponentProvider from
      // the step above, and signalerProvider and timeProviderProvider from the first step; run
      // earlier, it would capture those fields as null.
      initializeServices(rideSession, contextModule, bootstrapModule, networkModule, securityModule, schedulerModule, storageModule, formattingModule, locationModule, bookingsModule, timeModule, addressModule, eventModule);

    }

    /**
     * Order matters inside this method. Java passes a field's current reference, so a provider
     * passed before its own assignment is captured as null and never updated. For example,
     * profileProvider must stay below signalerProvider.
     */
    private void initializeProviders(RideSession rideSession, ContextComponent contextModule,
        BootstrapProvider bootstrapModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent formattingModule, LocationComponent locationModule, BookingsComponent bookingsModule,
        TimeComponents timeModule, AddressProvider addressModule, EventComponent eventModule) {
      // Every DoubleCheck wrapper works this way: the first get() calls the wrapped factory, every
      // later get() returns that same object, and wrapping does not itself call get().
      this.rideIdProvider = DoubleCheck.provider(BaseUrlFactory.create(rideSession));
      // Read only by getRideKind().
      this.rideKindProvider = DoubleCheck.provider(RideKindFactory.create(rideSession));
      // One cached signaler is shared by profileProvider, paymentFactoryProvider, eventBusProvider
      // and the presenter, so all of them see the same object.
      this.signalerProvider = DoubleCheck.provider(RideMapperFactory.create(rideSession));
      // This unwrapped factory only feeds profileHolderProvider. The DoubleCheck result on the next line
      // is what goes into primesProvider.
      this.profileProvider = ProfileFactory.create(signalerProvider);
      this.profileHolderProvider = DoubleCheck.provider(profileProvider);
      // The getInstance() factories need no inputs; each is wrapped so primesProvider holds one
      // cached object per factory.
      this.supportFactoryProvider = DoubleCheck.provider(SupportFactory.getInstance());
      this.voucherFactoryProvider = DoubleCheck.provider(VoucherFactory.getInstance());
      // Written fully qualified because the simple name ServiceFactory in this package resolves to
      // app.component.ServiceFactory, the presenter factory used in initializeServices.
      this.legacyServiceFactoryProvider = DoubleCheck.provider(app.factories.ServiceFactory.getInstance());
      this.walletFactoryProvider = DoubleCheck.provider(WalletFactory.getInstance());
      this.receiptFactoryProvider = DoubleCheck.provider(ReceiptFactory.getInstance());
      this.detailsFactoryProvider = DoubleCheck.provider(DetailsFactory.getInstance());
      // One cached scope is shared by the ride state, the source holder, the event bus, the
      // dispatcher and getRideScope().
      this.scopeProvider = DoubleCheck.provider(LaunchScopeFactory.create(rideSession));
      // Cached state read by sourceHolder, eventBusProvider, dispatcherProvider and
      // loggerProvider; it needs scopeProvider from the line above.
      this.rideStateProvider = DoubleCheck.provider(SourceFactory.create(rideSession, scopeProvider));
      // Depends on rideStateProvider and scopeProvider, both assigned just above.
      this.sourceHolder = SourceHolderFactory.create(rideStateProvider, scopeProvider);
      // sourceProvider is read only as a member of primesProvider.
      this.sourceProvider = DoubleCheck.provider(sourceHolder);
      // These three adapters are not cached, so each get() calls getRepository(), rideObserver()
      // or getTimeProvider() on its module again; whether the same object comes back depends on
      // the module.
      this.configProvider = new ConfigProvider(bootstrapModule);
      this.rideObserverProvider = new FeatureProvider(networkModule);
      this.timeProviderProvider = new ModelProvider(timeModule);
      // Takes configProvider, rideIdProvider, rideObserverProvider and timeProviderProvider, so it must stay
      // below all four.
      this.rideInfoFactoryProvider = RideInfoFactory.create(configProvider, rideIdProvider, rideObserverProvider, timeProviderProvider);
      // Only this DoubleCheck wrapper goes into primesProvider; rideInfoFactoryProvider itself is
      // read nowhere else.
      this.rideInfoProvider = DoubleCheck.provider(rideInfoFactoryProvider);
      // Same pattern: paymentFactoryProvider is read only by its wrapper, and paymentProvider
      // joins primesProvider.
      this.paymentFactoryProvider = PaymentFactory.create(signalerProvider);
      this.paymentProvider = DoubleCheck.provider(paymentFactoryProvider);
      // Location chain: dataProvider adapts userLocationProvider(), the factory builds a data
      // source from it, and the cached dataSourceProvider becomes a set member.
      this.dataProvider = new DataProvider(locationModule);
      this.dataSourceFactoryProvider = DataSourceFactory.create(dataProvider);
      this.dataSourceProvider = DoubleCheck.provider(dataSourceFactoryProvider);
    }

    /**
     * Also order-sensitive: workerProvider and serviceComponentProvider must be set before
     * primesProvider is built from them.
     */
    private void initializeRepositories(RideSession rideSession, ContextComponent contextModule,
        BootstrapProvider bootstrapModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent formattingModule, LocationComponent locationModule, BookingsComponent bookingsModule,
        TimeComponents timeModule, AddressProvider addressModule, EventComponent eventModule) {
      // workerProvider and serviceComponentProvider are the last two of the thirteen set members;
      // every member is a DoubleCheck wrapper, so repeated reads of primesProvider gather the same
      // objects.
      this.workerProvider = DoubleCheck.provider(TripFactory.getInstance());
      // Storage chain: an uncached adapter, the search factory over it, then a cached wrapper.
      this.storageProvider = new StorageProvider(storageModule);
      this.serviceFactoryProvider = SearchFactory.create(storageProvider);
      this.serviceComponentProvider = DoubleCheck.provider(serviceFactoryProvider);
      // Set of 13 single providers and no collection providers
      this.primesProvider = SetFactory.builder(13, 0).addProvider(profileHolderProvider).addProvider(supportFactoryProvider).addProvider(voucherFactoryProvider).addProvider(legacyServiceFactoryProvider).addProvider(walletFactoryProvider).addProvider(receiptFactoryProvider).addProvider(detailsFactoryProvider).addProvider(sourceProvider).addProvider(rideInfoProvider).addProvider(paymentProvider).addProvider(dataSourceProvider).addProvider(workerProvider).addProvider(serviceComponentProvider).build();
      // Used twice below: by eventSourceProvider, and as the first (Knot) argument to
      // ServiceFactory.create.
      this.knotProvider = DoubleCheck.provider(ProviderSetFactory.create(rideSession, primesProvider));
      // From here to drawerRepositoryProvider are uncached adapters that go straight into the
      // presenter factory, in the same relative order as its arguments, with timeProviderProvider
      // coming from the first step.
      this.resourcesProvider = new ResourcesProvider(contextModule);
      // timeFormatterProvider and timeRangeFormatterProvider each feed both eventRouterProvider
      // and the presenter.
      this.timeFormatterProvider = new TimeFormatterProvider(timeModule);
      this.timeRangeFormatterProvider = new RepositoryProvider(timeModule);
      this.addressFormatterProvider = new AddressFormatterProvider(addressModule);
      this.formatMoneyActionProvider = new PreferencesProvider(formattingModule);
      this.formatPaymentMethodActionProvider = new SettingsProvider(formattingModule);
      this.drawerRepositoryProvider = new NavigatorProvider(bookingsModule);
      // Reuses configProvider, so each get() through it calls bootstrapModule.getRepository()
      // again.
      this.routerProvider = RouterFactory.create(configProvider);
      this.eventRouterProvider = EventRouterFactory.create(timeFormatterProvider, timeRangeFormatterProvider);
      // Reads rideStateProvider, scopeProvider and signalerProvider from the first step,
      // plus the two lines above.
      this.eventBusProvider = RideDetailsFactory.create(routerProvider, eventRouterProvider, signalerProvider, rideStateProvider, scopeProvider);
      // Cached; the presenter receives this wrapper, not the uncached eventBusProvider.
      this.eventProvider = DoubleCheck.provider(eventBusProvider);
      // Uncached adapter over schedulerModule.scheduler(), read only by dispatcherProvider.
      this.schedulerProvider = new SchedulerProvider(schedulerModule);
      // rideIdProvider and rideStateProvider come from the first step; schedulerProvider must
      // be assigned on the line above.
      this.dispatcherProvider = BookingFactory.create(rideIdProvider, schedulerProvider, rideStateProvider, scopeProvider);
      // dispatcherProvider, like loggerProvider and eventSourceProvider below, is read only by the
      // wrapper built from it, and each wrapper goes to the presenter.
      this.dispatcherComponentProvider = DoubleCheck.provider(dispatcherProvider);
      // Needs only rideStateProvider from the first step.
      this.loggerProvider = LocationFactory.create(rideStateProvider);
      this.loggerComponentProvider = DoubleCheck.provider(loggerProvider);
      // Uncached adapter over eventModule.eventSource(), read only by eventSourceProvider.
      this.eventModuleProvider = new EventProvider(eventModule);
      // Takes knotProvider, so it must come after that assignment.
      this.eventSourceProvider = RouteFactory.create(eventModuleProvider, knotProvider);
      this.eventSourceComponentProvider = DoubleCheck.provider(eventSourceProvider);
    }

    /**
     * Builds only the presenter chain and the mode provider, from fields set in the two earlier
     * steps or from rideSession.
     */
    private void initializeServices(RideSession rideSession, ContextComponent contextModule,
        BootstrapProvider bootstrapModule, ResponseHandler networkModule,
        SecurityComponent securityModule, SchedulerComponent schedulerModule, StorageComponent storageModule,
        FormattingComponent formattingModule, LocationComponent locationModule, BookingsComponent bookingsModule,
        TimeComponents timeModule, AddressProvider addressModule, EventComponent eventModule) {
      // Arguments are positional and the fields are raw, so a swapped pair still compiles. The
      // order is Knot, Signaler, Resources, TimeFormatter, TimeRangeFormatter,
      // AddressFormatter, FormatMoneyAction, FormatPaymentMethodAction, TimeProvider and
      // DrawerRepository. The last four, eventProvider through eventSourceComponentProvider, fill
      // DetailsSource, StatusSource, RouteSource and TicketSource.
      this.presenterFactory = ServiceFactory.create(knotProvider, signalerProvider, resourcesProvider, timeFormatterProvider, timeRangeFormatterProvider, addressFormatterProvider, formatMoneyActionProvider, formatPaymentMethodActionProvider, timeProviderProvider, drawerRepositoryProvider, eventProvider, dispatcherComponentProvider, loggerComponentProvider, eventSourceComponentProvider);
      // Caches the presenter: the first getRideStreams() runs ServiceFactory.get, which calls
      // get() on all fourteen providers, including knotProvider, whose first get() runs the knot
      // factory over primesProvider; later calls return the same presenter without touching any of
      // them.
      this.rideStreamsProvider = DoubleCheck.provider(presenterFactory);
      this.rideModeProvider = DoubleCheck.provider(AppStateFactory.create(rideSession));
    }

    @Override
    public CoroutineScope getRideScope() {
      // Returns the same scope object on every call, the one also handed to the state, source,
      // event bus and dispatcher factories; the cast is checked only at run time.
      return (CoroutineScope) scopeProvider.get();
    }

    @Override
    public RideKind getRideKind() {
      // Cached, so repeated calls return one object; the cast fails with ClassCastException only
      // if the wrapped factory yields another type.
      return (RideKind) rideKindProvider.get();
    }

    @Override
    public String getRideId() {
      // Cached like the others, so every caller gets the same String object.
      return (String) rideIdProvider.get();
    }

    /**
     * Reads rideStreamsProvider, the chain built from ServiceFactory, not rideModeProvider.
     */
    @Override
    public RideStreams getRideStreams() {
      return (RideStreams) rideStreamsProvider.get();
    }

    /**
     * Adapts a module accessor to Provider, and every get() calls bootstrapModule.getRepository()
     * again. The remaining nested providers follow the same pattern for their own module and
     * accessor.
     */
    private static final class ConfigProvider implements Provider {
      /**
       * Set once from the builder's module; build() has already rejected null.
       */
      private final BootstrapProvider bootstrapModule;

      ConfigProvider(BootstrapProvider bootstrapModule) {
        this.bootstrapModule = bootstrapModule;
      }

      @Override
      public BootstrapRepositoryApi get() {
        // checkNotNullFromComponent throws NullPointerException if getRepository() returns null,
        // so a missing repository fails at the first get() that reaches this adapter.
        return Preconditions.checkNotNullFromComponent(bootstrapModule.getRepository());
      }
    }

    /**
     * Adapts networkModule.rideObserver(); read only by rideInfoFactoryProvider.
     */
    private static final class FeatureProvider implements Provider {
      private final ResponseHandler networkModule;

      FeatureProvider(ResponseHandler networkModule) {
        this.networkModule = networkModule;
      }

      @Override
      public RideObserver get() {
        return Preconditions.checkNotNullFromComponent(networkModule.rideObserver());
      }
    }

    /**
     * Adapts timeModule.getTimeProvider(); read by rideInfoFactoryProvider and passed to the
     * presenter as its TimeProvider.
     */
    private static final class ModelProvider implements Provider {
      private final TimeComponents timeModule;

      ModelProvider(TimeComponents timeModule) {
        this.timeModule = timeModule;
      }

      @Override
      public TimeProvider get() {
        return Preconditions.checkNotNullFromComponent(timeModule.getTimeProvider());
      }
    }

    /**
     * Adapts locationModule.userLocationProvider(); read only by dataSourceFactoryProvider.
     */
    private static final class DataProvider implements Provider {
      private final LocationComponent locationModule;

      DataProvider(LocationComponent locationModule) {
        this.locationModule = locationModule;
      }

      @Override
      public UserLocationProvider get() {
        return Preconditions.checkNotNullFromComponent(locationModule.userLocationProvider());
      }
    }

    /**
     * Adapts storageModule.storage(); read only by serviceFactoryProvider.
     */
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

    /**
     * Supplies Android Resources from the context module; read only by the presenter factory.
     */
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

    /**
     * Adapts timeModule.getTimeFormatter(); shared by eventRouterProvider and the presenter.
     */
    private static final class TimeFormatterProvider implements Provider {
      private final TimeComponents timeModule;

      TimeFormatterProvider(TimeComponents timeModule) {
        this.timeModule = timeModule;
      }

      @Override
      public TimeFormatter get() {
        return Preconditions.checkNotNullFromComponent(timeModule.getTimeFormatter());
      }
    }

    /**
     * Adapts timeModule.getTimeRangeFormatter(); shared by eventRouterProvider and the presenter.
     */
    private static final class RepositoryProvider implements Provider {
      private final TimeComponents timeModule;

      RepositoryProvider(TimeComponents timeModule) {
        this.timeModule = timeModule;
      }

      @Override
      public TimeRangeFormatter get() {
        return Preconditions.checkNotNullFromComponent(timeModule.getTimeRangeFormatter());
      }
    }

    /**
     * Adapts addressModule.getFormatter(); read only by the presenter factory.
     */
    private static final class AddressFormatterProvider implements Provider {
      private final AddressProvider addressModule;

      AddressFormatterProvider(AddressProvider addressModule) {
        this.addressModule = addressModule;
      }

      @Override
      public AddressFormatter get() {
        return Preconditions.checkNotNullFromComponent(addressModule.getFormatter());
      }
    }

    /**
     * Adapts formattingModule.formatMoneyAction(); read only by the presenter factory.
     */
    private static final class PreferencesProvider implements Provider {
      private final FormattingComponent formattingModule;

      PreferencesProvider(FormattingComponent formattingModule) {
        this.formattingModule = formattingModule;
      }

      @Override
      public FormatMoneyAction get() {
        return Preconditions.checkNotNullFromComponent(formattingModule.formatMoneyAction());
      }
    }

    /**
     * Adapts formattingModule.formatPaymentMethodAction(); read only by the presenter factory.
     */
    private static final class SettingsProvider implements Provider {
      private final FormattingComponent formattingModule;

      SettingsProvider(FormattingComponent formattingModule) {
        this.formattingModule = formattingModule;
      }

      @Override
      public FormatPaymentMethodAction get() {
        return Preconditions.checkNotNullFromComponent(formattingModule.formatPaymentMethodAction());
      }
    }

    /**
     * Adapts bookingsModule.bookingsProvider() as the DrawerRepository; read only by the presenter
     * factory.
     */
    private static final class NavigatorProvider implements Provider {
      private final BookingsComponent bookingsModule;

      NavigatorProvider(BookingsComponent bookingsModule) {
        this.bookingsModule = bookingsModule;
      }

      @Override
      public DrawerRepository get() {
        return Preconditions.checkNotNullFromComponent(bookingsModule.bookingsProvider());
      }
    }

    /**
     * Adapts schedulerModule.scheduler(); read only by dispatcherProvider.
     */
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

    /**
     * Adapts eventModule.eventSource(); read only by eventSourceProvider.
     */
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
