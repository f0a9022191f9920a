/*
 * Builds the view model from nine modules supplied from outside. The Builder collects the modules
 * and rejects null in each setter, and build() creates a ComponentImpl once all nine are set. Each
 * getViewModel call then builds a fresh BookingsViewModel and its collaborators, pulling services,
 * repositories and formatters from those modules. The repository holder set up in initialize is
 * shared by every view model that comes from the same component.
 */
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
    * Each call returns a new, empty Builder, and every setter must be called before build()
    * succeeds.
    */
   public static Builder builder() {
      return new Builder();
   }

   /**
    * Setters can be called in any order. A second call to the same setter replaces the module
    * stored before.
    */
   public static final class Builder {
      private FeatureFlag featureFlag;
      private NetworkComponent networkComponent;
      private BootstrapProvider bootstrapProvider;
      private PaymentComponent paymentComponent;
      private HistoryComponent historyComponent;
      private ApiServiceProvider apiServiceProvider;
      private RidesComponent ridesComponent;
      private TimeComponents timeComponents;
      private AddressProvider addressProvider;

      public Builder addressProvider(AddressProvider addressProvider) {
         // checkNotNull throws inside the setter, so a null module fails where it is passed and
         // not later in build().
         this.addressProvider = Preconditions.checkNotNull(addressProvider);
         return this;
      }

      public Builder networkComponent(NetworkComponent networkComponent) {
         this.networkComponent = Preconditions.checkNotNull(networkComponent);
         return this;
      }

      public Builder bootstrapProvider(BootstrapProvider bootstrapProvider) {
         this.bootstrapProvider = Preconditions.checkNotNull(bootstrapProvider);
         return this;
      }

      /**
       * All nine modules are checked with checkBuilderRequirement before the component is built, each one labelled
       * with its class.
       */
      public ComponentHolder build() {
         Preconditions.checkBuilderRequirement(featureFlag, FeatureFlag.class);
         Preconditions.checkBuilderRequirement(networkComponent, NetworkComponent.class);
         Preconditions.checkBuilderRequirement(bootstrapProvider, BootstrapProvider.class);
         Preconditions.checkBuilderRequirement(paymentComponent, PaymentComponent.class);
         Preconditions.checkBuilderRequirement(historyComponent, HistoryComponent.class);
         Preconditions.checkBuilderRequirement(apiServiceProvider, ApiServiceProvider.class);
         Preconditions.checkBuilderRequirement(ridesComponent, RidesComponent.class);
         Preconditions.checkBuilderRequirement(timeComponents, TimeComponents.class);
         Preconditions.checkBuilderRequirement(addressProvider, AddressProvider.class);
         // Each build() call creates a separate ComponentImpl. Two components built from one
         // Builder share the modules, but each has its own ixviLinRepository holder.
         return new ComponentImpl(featureFlag, networkComponent, bootstrapProvider, paymentComponent, historyComponent, apiServiceProvider,
               ridesComponent, timeComponents, addressProvider);
      }

      public Builder ridesComponent(RidesComponent ridesComponent) {
         this.ridesComponent = Preconditions.checkNotNull(ridesComponent);
         return this;
      }

      public Builder timeComponents(TimeComponents timeComponents) {
         this.timeComponents = Preconditions.checkNotNull(timeComponents);
         return this;
      }

      public Builder historyComponent(HistoryComponent historyComponent) {
         this.historyComponent = Preconditions.checkNotNull(historyComponent);
         return this;
      }

      public Builder apiServiceProvider(ApiServiceProvider apiServiceProvider) {
         this.apiServiceProvider = Preconditions.checkNotNull(apiServiceProvider);
         return this;
      }

      public Builder paymentComponent(PaymentComponent paymentComponent) {
         this.paymentComponent = Preconditions.checkNotNull(paymentComponent);
         return this;
      }

      public Builder featureFlag(FeatureFlag featureFlag) {
         this.featureFlag = Preconditions.checkNotNull(featureFlag);
         return this;
      }

      /**
       * The constructor is private, so instances come only from ComponentFactory.builder().
       */
      private Builder() {}
   }

   /**
    * Holds the modules and builds a new object graph on each getViewModel call. Only
    * ixviLinRepository is created once per component.
    */
   private static final class ComponentImpl implements ComponentHolder {
      /**
       * This field is assigned in initialize, which the constructor calls last, so it cannot be
       * final.
       */
      private Provider<IxviLinRepository> ixviLinRepository;
      private final ComponentImpl component;
      /**
       * These fields hold the modules as they were passed, and the builder has already made sure
       * none of them is null.
       */
      private final FeatureFlag featureFlag;
      private final BootstrapProvider bootstrapProvider;
      private final PaymentComponent paymentComponent;
      private final HistoryComponent historyComponent;
      private final ApiServiceProvider apiServiceProvider;
      private final RidesComponent ridesComponent;
      private final TimeComponents timeComponents;
      private final AddressProvider addressProvider;

      @Override
      public SettingsViewModel getViewModel() {
         return this.createViewModel();
      }

      private BookingsViewModel createViewModel() {
         // Java evaluates arguments left to right, so ridesWithFailedPayments is fetched first and
         // the stream provider is created before the repository provider.
         // checkNotNullFromComponent throws NullPointerException if a module returns null. The
         // feature flag is read once and passed on as a plain boolean.
         return new BookingsViewModel(Preconditions.checkNotNullFromComponent(this.historyComponent.ridesWithFailedPayments()), this.createBookingsStreamProvider(),
               this.createBookingsRepositoryProvider(), this.createBookingModels(), this.createIxviLinCleaner(), this.createBookingMapper(),
               Preconditions.checkNotNullFromComponent(this.timeComponents.getTimeProvider()), this.featureFlag.isEnabled());
      }

      private BookingsRepositoryProvider createBookingsRepositoryProvider() {
         // Reads the shared repository through get() each time, so every consumer here goes
         // through the same ixviLinRepository holder.
         return new BookingsRepositoryProvider(this.ixviLinRepository.get(), this.createGetBookingsForPageAction());
      }

      private GetBookingsForPageActionImpl createGetBookingsForPageAction() {
         // The service is requested separately here and in createBookingsFetcher; nothing is cached
         // between the two.
         IokiService service = Preconditions.checkNotNullFromComponent(this.apiServiceProvider.getService());
         // Both lookups go through checkNotNullFromComponent, so a module that returns null stops
         // view-model creation at this point.
         BootstrapRepositoryApi repository = Preconditions.checkNotNullFromComponent(this.bootstrapProvider.getRepository());
         GetCurrentRideAction currentRideAction = Preconditions.checkNotNullFromComponent(this.ridesComponent.getCurrentRideAction());
         // A new BookingsResponseMapper is created for each store.
         return new GetBookingsForPageActionImpl(service, repository, currentRideAction, new BookingsResponseMapper());
      }

      private BookingsStreamProvider createBookingsStreamProvider() {
         GetIxviLinAction repositoryStream = this.createGetIxviLinAction();
         BookingsFetcher fetcher = this.createBookingsFetcher();
         // The current-ride action is also requested separately in createGetBookingsForPageAction.
         GetCurrentRideAction currentRideAction = Preconditions.checkNotNullFromComponent(this.ridesComponent.getCurrentRideAction());
         return new BookingsStreamProvider(repositoryStream, fetcher, currentRideAction);
      }

      private BookingModels createBookingModels() {
         // It has no dependencies, and each view model gets its own BookingModels.
         return new BookingModels();
      }

      private BookingsFetcher createBookingsFetcher() {
         // It uses the same two modules as createGetBookingsForPageAction, but without the
         // current-ride action or a response mapper.
         IokiService service = Preconditions.checkNotNullFromComponent(this.apiServiceProvider.getService());
         return new BookingsFetcher(service, Preconditions.checkNotNullFromComponent(this.bootstrapProvider.getRepository()));
      }

      private GetIxviLinAction createGetIxviLinAction() {
         // DoubleCheck returns the instance created by the first get(). This action, the cleaner
         // and the repository provider therefore all receive one repository per component.
         return new GetIxviLinAction(this.ixviLinRepository.get());
      }

      private IxviLinCleaner createIxviLinCleaner() {
         return new IxviLinCleaner(this.ixviLinRepository.get());
      }

      private BookingMapperImpl createBookingMapper() {
         // Each of the four formatter lookups goes through checkNotNullFromComponent, so any
         // module that returns null makes view-model creation fail here.
         TimeFormatter timeFormatter = Preconditions.checkNotNullFromComponent(this.timeComponents.getTimeFormatter());
         // The address formatter comes from addressProvider, and the payment and money formatters
         // come from paymentComponent.
         AddressFormatter addressFormatter = Preconditions.checkNotNullFromComponent(this.addressProvider.getFormatter());
         FormatPaymentMethodAction formatPaymentMethod = Preconditions.checkNotNullFromComponent(this.paymentComponent.getFormatPaymentMethodAction());
         // The money formatter is fetched last, inside the argument list, after the payment-method
         // formatter.
         return new BookingMapperImpl(timeFormatter, addressFormatter, formatPaymentMethod,
               Preconditions.checkNotNullFromComponent(this.paymentComponent.getFormatMoneyAction()));
      }

      private void initialize(final FeatureFlag featureFlag, final NetworkComponent networkComponent, final BootstrapProvider bootstrapProvider, final PaymentComponent paymentComponent, final HistoryComponent historyComponent, final ApiServiceProvider apiServiceProvider, final RidesComponent ridesComponent, final TimeComponents timeComponents, final AddressProvider addressProvider) {
         // DoubleCheck.provider holds off building the repository until the first get() and then
         // returns that same instance. It uses locking, so concurrent first calls still create
         // only one repository.
         this.ixviLinRepository = DoubleCheck.provider(IxviLinRepositoryFactory.create());
      }

      private ComponentImpl(FeatureFlag featureFlag, NetworkComponent networkComponent, BootstrapProvider bootstrapProvider, PaymentComponent paymentComponent, HistoryComponent historyComponent, ApiServiceProvider apiServiceProvider, RidesComponent ridesComponent, TimeComponents timeComponents, AddressProvider addressProvider) {
         this.component = this;
         this.historyComponent = historyComponent;
         this.apiServiceProvider = apiServiceProvider;
         this.bootstrapProvider = bootstrapProvider;
         this.ridesComponent = ridesComponent;
         this.timeComponents = timeComponents;
         this.addressProvider = addressProvider;
         this.paymentComponent = paymentComponent;
         this.featureFlag = featureFlag;
         // initialize runs after every field is assigned, so the repository holder is in place
         // before any create method calls get().
         this.initialize(featureFlag, networkComponent, bootstrapProvider, paymentComponent, historyComponent, apiServiceProvider, ridesComponent, timeComponents, addressProvider);
      }
   }
}
