package billing;

import Zg.d_2;
import Zg.i_2;
import Zg.j_2;

import address.AddressFormatter;
import address.AddressProvider;

import app.api.IokiService;
import app.api2.ApiServiceProvider;
import app.bootstrap.BootstrapProvider;
import app.bootstrap.BootstrapRepositoryApi;
import app.ride.booking.BookingsAnalytics;
import app.ride.booking.BookingsCache;
import app.ride.booking.BookingsFetcher;
import app.ride.booking.BookingsRepositoryProvider;
import app.ride.booking.BookingsRepositoryStream;
import app.ride.booking.BookingsResponseMapper;
import app.ride.booking.BookingsStreamProvider;
import app.ride.booking.GetBookingsForPageActionImpl;

import app.time.TimeComponents;
import app.time.TimeFormatter;
import app.time.TimeProvider;

import ixvilin.IxviLinRepository;
import ixvilin.IxviLinRepositoryFactory;
import ixvilin.BookingMapperImpl;

import network.NetworkComponent;

import payments.FormatMoneyAction;
import payments.FormatPaymentMethodAction;
import payments.PaymentsComponent;

import ride.GetCurrentRideAction;
import ride.RideComponent;

import routing.Router;
import routing.RoutingComponent;

public abstract class ComponentFactory {
   /**
    * The Builder constructor is private, so components are created only through this method.
    */
   public static Builder builder() {
      return new Builder();
   }

   public static final class Builder {
      private FeatureFlag featureFlag;
      private NetworkComponent networkModule;
      private BootstrapProvider storageModule;
      private PaymentsComponent scope;
      private RoutingComponent navigationModule;
      private ApiServiceProvider dispatcher;
      private RideComponent repositoryModule;
      private TimeComponents useCaseModule;
      private AddressProvider analyticsModule;

      public Builder analyticsModule(AddressProvider analyticsModule) {
         // Setters can be called in any order; build reads the stored values only once, at the
         // end.
         this.analyticsModule = (AddressProvider) i_2.b(analyticsModule);
         return this;
      }

      public Builder networkModule(NetworkComponent networkModule) {
         this.networkModule = (NetworkComponent) i_2.b(networkModule);
         return this;
      }

      public Builder storageModule(BootstrapProvider storageModule) {
         this.storageModule = (BootstrapProvider) i_2.b(storageModule);
         return this;
      }

      /**
       * All nine modules are checked with i_2.a before the component is built, each one labelled
       * with its class.
       */
      public ComponentHolder build() {
         i_2.a(featureFlag, FeatureFlag.class);
         i_2.a(networkModule, NetworkComponent.class);
         i_2.a(storageModule, BootstrapProvider.class);
         i_2.a(scope, PaymentsComponent.class);
         i_2.a(navigationModule, RoutingComponent.class);
         i_2.a(dispatcher, ApiServiceProvider.class);
         i_2.a(repositoryModule, RideComponent.class);
         i_2.a(useCaseModule, TimeComponents.class);
         i_2.a(analyticsModule, AddressProvider.class);
         // The argument order must match the ComponentImpl constructor parameters; several are
         // interface types, and swapping two of the same type would go unnoticed.
         return new ComponentImpl(featureFlag, networkModule, storageModule, scope, navigationModule, dispatcher,
               repositoryModule, useCaseModule, analyticsModule);
      }

      public Builder repositoryModule(RideComponent repositoryModule) {
         this.repositoryModule = (RideComponent) i_2.b(repositoryModule);
         return this;
      }

      public Builder useCaseModule(TimeComponents useCaseModule) {
         this.useCaseModule = (TimeComponents) i_2.b(useCaseModule);
         return this;
      }

      public Builder navigationModule(RoutingComponent navigationModule) {
         this.navigationModule = (RoutingComponent) i_2.b(navigationModule);
         return this;
      }

      public Builder dispatcher(ApiServiceProvider dispatcher) {
         this.dispatcher = (ApiServiceProvider) i_2.b(dispatcher);
         return this;
      }

      public Builder scope(PaymentsComponent scope) {
         this.scope = (PaymentsComponent) i_2.b(scope);
         return this;
      }

      public Builder featureFlag(FeatureFlag featureFlag) {
         this.featureFlag = (FeatureFlag) i_2.b(featureFlag);
         return this;
      }

      private Builder() {}
   }

   /**
    * Holds the modules and builds a new object graph on each getViewModel call. Only
    * ixviLinRepository is created once per component.
    */
   private static final class ComponentImpl implements ComponentHolder {
      private j_2 ixviLinRepository;
      private final ComponentImpl component;
      private final FeatureFlag featureFlag;
      private final BootstrapProvider storageModule;
      private final PaymentsComponent scope;
      private final RoutingComponent navigationModule;
      private final ApiServiceProvider dispatcher;
      private final RideComponent repositoryModule;
      private final TimeComponents useCaseModule;
      private final AddressProvider analyticsModule;

      @Override
      public SettingsViewModel getViewModel() {
         // Each call returns a new view model. The feature flag is read when the view model is
         // created, not later.
         return this.createViewModel();
      }

      private BookingsViewModel createViewModel() {
         return new BookingsViewModel((Router) i_2.d(this.navigationModule.router()), this.createNavigation(),
               this.createSession(), this.createAnalytics(), this.createCache(), this.createSessionCache(),
               (TimeProvider) i_2.d(this.useCaseModule.getTimeProvider()), this.featureFlag.isEnabled());
      }

      private BookingsRepositoryProvider createSession() {
         // Reads the shared repository through get() each time, so every consumer here goes
         // through the same ixviLinRepository holder.
         return new BookingsRepositoryProvider((IxviLinRepository) this.ixviLinRepository.get(), this.createStore());
      }

      private GetBookingsForPageActionImpl createStore() {
         // The service is requested separately here and in createDispatcher; nothing is cached
         // between the two.
         IokiService service = (IokiService) i_2.d(this.dispatcher.getService());
         BootstrapRepositoryApi repository = (BootstrapRepositoryApi) i_2.d(this.storageModule.getRepository());
         GetCurrentRideAction currentRideAction = (GetCurrentRideAction) i_2.d(this.repositoryModule.getCurrentRideAction());
         // A new BookingsResponseMapper is created for each store, and another one for the
         // analytics.
         return new GetBookingsForPageActionImpl(service, repository, currentRideAction, new BookingsResponseMapper());
      }

      private BookingsStreamProvider createNavigation() {
         BookingsRepositoryStream repositoryStream = this.createRepository();
         BookingsFetcher fetcher = this.createDispatcher();
         // The current-ride action is also requested separately in createStore.
         GetCurrentRideAction currentRideAction = (GetCurrentRideAction) i_2.d(this.repositoryModule.getCurrentRideAction());
         return new BookingsStreamProvider(repositoryStream, fetcher, currentRideAction);
      }

      private BookingsAnalytics createAnalytics() {
         return new BookingsAnalytics(new BookingsResponseMapper());
      }

      private BookingsFetcher createDispatcher() {
         IokiService service = (IokiService) i_2.d(this.dispatcher.getService());
         return new BookingsFetcher(service, (BootstrapRepositoryApi) i_2.d(this.storageModule.getRepository()));
      }

      private BookingsRepositoryStream createRepository() {
         return new BookingsRepositoryStream((IxviLinRepository) this.ixviLinRepository.get());
      }

      private BookingsCache createCache() {
         return new BookingsCache((IxviLinRepository) this.ixviLinRepository.get());
      }

      private BookingMapperImpl createSessionCache() {
         TimeFormatter timeFormatter = (TimeFormatter) i_2.d(this.useCaseModule.getTimeFormatter());
         // The address formatter comes from analyticsModule, and the payment and money formatters
         // come from scope.
         AddressFormatter addressFormatter = (AddressFormatter) i_2.d(this.analyticsModule.formatter());
         FormatPaymentMethodAction formatPaymentMethod = (FormatPaymentMethodAction) i_2.d(this.scope.getFormatPaymentMethodAction());
         return new BookingMapperImpl(timeFormatter, addressFormatter, formatPaymentMethod,
               (FormatMoneyAction) i_2.d(this.scope.getFormatMoneyAction()));
      }

      private void initialize(final FeatureFlag featureFlag, final NetworkComponent networkModule, final BootstrapProvider storageModule, final PaymentsComponent scope, final RoutingComponent navigationModule, final ApiServiceProvider dispatcher, final RideComponent repositoryModule, final TimeComponents useCaseModule, final AddressProvider analyticsModule) {
         // This runs from the constructor after the fields are set, so the repository holder
         // exists before any factory method calls get().
         this.ixviLinRepository = d_2.d(IxviLinRepositoryFactory.create());
      }

      private ComponentImpl(FeatureFlag featureFlag, NetworkComponent networkModule, BootstrapProvider storageModule, PaymentsComponent scope, RoutingComponent navigationModule, ApiServiceProvider dispatcher, RideComponent repositoryModule, TimeComponents useCaseModule, AddressProvider analyticsModule) {
         // Points at this same instance.
         this.component = this;
         this.navigationModule = navigationModule;
         this.dispatcher = dispatcher;
         this.storageModule = storageModule;
         this.repositoryModule = repositoryModule;
         this.useCaseModule = useCaseModule;
         this.analyticsModule = analyticsModule;
         this.scope = scope;
         this.featureFlag = featureFlag;
         // This must stay last; initialize is called while the object is still under construction.
         this.initialize(featureFlag, networkModule, storageModule, scope, navigationModule, dispatcher, repositoryModule, useCaseModule, analyticsModule);
      }
   }
}
