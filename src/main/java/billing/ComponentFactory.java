package billing;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import address.AddressFormatter;
import address.AddressProvider;

import app.api.IokiService;
import app.api2.ApiServiceProvider;
import app.bootstrap.BootstrapProvider;
import app.bootstrap.BootstrapRepositoryApi;
import app.ride.booking.BookingModels;
import app.ride.booking.IxviLinCleaner;
import app.ride.booking.BookingsFetcher;
import app.ride.booking.BookingsRepositoryProvider;
import app.ride.booking.GetIxviLinAction;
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

import paymentactions.FormatMoneyAction;
import paymentactions.FormatPaymentMethodAction;
import payment.PaymentComponent;

import currentride.GetCurrentRideAction;
import rides.RidesComponent;

import history.HistoryComponent;
import payments.RidesWithFailedPayments;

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
      private PaymentComponent scope;
      private HistoryComponent navigationModule;
      private ApiServiceProvider dispatcher;
      private RidesComponent repositoryModule;
      private TimeComponents useCaseModule;
      private AddressProvider analyticsModule;

      public Builder analyticsModule(AddressProvider analyticsModule) {
         // Setters can be called in any order; build reads the stored values only once, at the
         // end.
         this.analyticsModule = (AddressProvider) Preconditions.checkNotNull(analyticsModule);
         return this;
      }

      public Builder networkModule(NetworkComponent networkModule) {
         this.networkModule = (NetworkComponent) Preconditions.checkNotNull(networkModule);
         return this;
      }

      public Builder storageModule(BootstrapProvider storageModule) {
         this.storageModule = (BootstrapProvider) Preconditions.checkNotNull(storageModule);
         return this;
      }

      /**
       * All nine modules are checked with i_2.a before the component is built, each one labelled
       * with its class.
       */
      public ComponentHolder build() {
         Preconditions.checkBuilderRequirement(featureFlag, FeatureFlag.class);
         Preconditions.checkBuilderRequirement(networkModule, NetworkComponent.class);
         Preconditions.checkBuilderRequirement(storageModule, BootstrapProvider.class);
         Preconditions.checkBuilderRequirement(scope, PaymentComponent.class);
         Preconditions.checkBuilderRequirement(navigationModule, HistoryComponent.class);
         Preconditions.checkBuilderRequirement(dispatcher, ApiServiceProvider.class);
         Preconditions.checkBuilderRequirement(repositoryModule, RidesComponent.class);
         Preconditions.checkBuilderRequirement(useCaseModule, TimeComponents.class);
         Preconditions.checkBuilderRequirement(analyticsModule, AddressProvider.class);
         // The argument order must match the ComponentImpl constructor parameters; several are
         // interface types, and swapping two of the same type would go unnoticed.
         return new ComponentImpl(featureFlag, networkModule, storageModule, scope, navigationModule, dispatcher,
               repositoryModule, useCaseModule, analyticsModule);
      }

      public Builder repositoryModule(RidesComponent repositoryModule) {
         this.repositoryModule = (RidesComponent) Preconditions.checkNotNull(repositoryModule);
         return this;
      }

      public Builder useCaseModule(TimeComponents useCaseModule) {
         this.useCaseModule = (TimeComponents) Preconditions.checkNotNull(useCaseModule);
         return this;
      }

      public Builder navigationModule(HistoryComponent navigationModule) {
         this.navigationModule = (HistoryComponent) Preconditions.checkNotNull(navigationModule);
         return this;
      }

      public Builder dispatcher(ApiServiceProvider dispatcher) {
         this.dispatcher = (ApiServiceProvider) Preconditions.checkNotNull(dispatcher);
         return this;
      }

      public Builder scope(PaymentComponent scope) {
         this.scope = (PaymentComponent) Preconditions.checkNotNull(scope);
         return this;
      }

      public Builder featureFlag(FeatureFlag featureFlag) {
         this.featureFlag = (FeatureFlag) Preconditions.checkNotNull(featureFlag);
         return this;
      }

      private Builder() {}
   }

   /**
    * Holds the modules and builds a new object graph on each getViewModel call. Only
    * ixviLinRepository is created once per component.
    */
   private static final class ComponentImpl implements ComponentHolder {
      private Provider<IxviLinRepository> ixviLinRepository;
      private final ComponentImpl component;
      private final FeatureFlag featureFlag;
      private final BootstrapProvider storageModule;
      private final PaymentComponent scope;
      private final HistoryComponent navigationModule;
      private final ApiServiceProvider dispatcher;
      private final RidesComponent repositoryModule;
      private final TimeComponents useCaseModule;
      private final AddressProvider analyticsModule;

      @Override
      public SettingsViewModel getViewModel() {
         // Each call returns a new view model. The feature flag is read when the view model is
         // created, not later.
         return this.createViewModel();
      }

      private BookingsViewModel createViewModel() {
         return new BookingsViewModel((RidesWithFailedPayments) Preconditions.checkNotNullFromComponent(this.navigationModule.ridesWithFailedPayments()), this.createNavigation(),
               this.createSession(), this.createAnalytics(), this.createCache(), this.createSessionCache(),
               (TimeProvider) Preconditions.checkNotNullFromComponent(this.useCaseModule.getTimeProvider()), this.featureFlag.isEnabled());
      }

      private BookingsRepositoryProvider createSession() {
         // Reads the shared repository through get() each time, so every consumer here goes
         // through the same ixviLinRepository holder.
         return new BookingsRepositoryProvider((IxviLinRepository) this.ixviLinRepository.get(), this.createStore());
      }

      private GetBookingsForPageActionImpl createStore() {
         // The service is requested separately here and in createDispatcher; nothing is cached
         // between the two.
         IokiService service = (IokiService) Preconditions.checkNotNullFromComponent(this.dispatcher.getService());
         BootstrapRepositoryApi repository = (BootstrapRepositoryApi) Preconditions.checkNotNullFromComponent(this.storageModule.getRepository());
         GetCurrentRideAction currentRideAction = (GetCurrentRideAction) Preconditions.checkNotNullFromComponent(this.repositoryModule.getCurrentRideAction());
         // A new BookingsResponseMapper is created for each store.
         return new GetBookingsForPageActionImpl(service, repository, currentRideAction, new BookingsResponseMapper());
      }

      private BookingsStreamProvider createNavigation() {
         GetIxviLinAction repositoryStream = this.createRepository();
         BookingsFetcher fetcher = this.createDispatcher();
         // The current-ride action is also requested separately in createStore.
         GetCurrentRideAction currentRideAction = (GetCurrentRideAction) Preconditions.checkNotNullFromComponent(this.repositoryModule.getCurrentRideAction());
         return new BookingsStreamProvider(repositoryStream, fetcher, currentRideAction);
      }

      private BookingModels createAnalytics() {
         return new BookingModels();
      }

      private BookingsFetcher createDispatcher() {
         IokiService service = (IokiService) Preconditions.checkNotNullFromComponent(this.dispatcher.getService());
         return new BookingsFetcher(service, (BootstrapRepositoryApi) Preconditions.checkNotNullFromComponent(this.storageModule.getRepository()));
      }

      private GetIxviLinAction createRepository() {
         return new GetIxviLinAction((IxviLinRepository) this.ixviLinRepository.get());
      }

      private IxviLinCleaner createCache() {
         return new IxviLinCleaner((IxviLinRepository) this.ixviLinRepository.get());
      }

      private BookingMapperImpl createSessionCache() {
         TimeFormatter timeFormatter = (TimeFormatter) Preconditions.checkNotNullFromComponent(this.useCaseModule.getTimeFormatter());
         // The address formatter comes from analyticsModule, and the payment and money formatters
         // come from scope.
         AddressFormatter addressFormatter = (AddressFormatter) Preconditions.checkNotNullFromComponent(this.analyticsModule.getFormatter());
         FormatPaymentMethodAction formatPaymentMethod = (FormatPaymentMethodAction) Preconditions.checkNotNullFromComponent(this.scope.getFormatPaymentMethodAction());
         return new BookingMapperImpl(timeFormatter, addressFormatter, formatPaymentMethod,
               (FormatMoneyAction) Preconditions.checkNotNullFromComponent(this.scope.getFormatMoneyAction()));
      }

      private void initialize(final FeatureFlag featureFlag, final NetworkComponent networkModule, final BootstrapProvider storageModule, final PaymentComponent scope, final HistoryComponent navigationModule, final ApiServiceProvider dispatcher, final RidesComponent repositoryModule, final TimeComponents useCaseModule, final AddressProvider analyticsModule) {
         // This runs from the constructor after the fields are set, so the repository holder
         // exists before any factory method calls get().
         this.ixviLinRepository = DoubleCheck.provider(IxviLinRepositoryFactory.create());
      }

      private ComponentImpl(FeatureFlag featureFlag, NetworkComponent networkModule, BootstrapProvider storageModule, PaymentComponent scope, HistoryComponent navigationModule, ApiServiceProvider dispatcher, RidesComponent repositoryModule, TimeComponents useCaseModule, AddressProvider analyticsModule) {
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
