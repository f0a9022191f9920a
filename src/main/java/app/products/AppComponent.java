package app.products;

import app.ride.NewFareCalculator;
import app.ride.ReferralPromptPolicy;
import app.ride.RideBooker;

import rides.RideModule;
import rides.RideRepository;
import rides.FormatMoneyAction;

import dagger.internal.Preconditions;

import app.api.IokiService;
import app.api2.ApiServiceProvider;
import modules.CoroutineModule;
import network.NetworkModule;
import rideactions.ActionModule;
import rideactions.RideObserver;
import rideflow.GetRideAction;
import rideflow.RideFlowModule;
import app.bootstrap.BootstrapProvider;
import app.bootstrap.BootstrapRepositoryApi;

/**
 * Dagger component that wires the ride-flow dependencies. Get one only through builder(), which
 * needs all nine modules set.
 */
public abstract class AppComponent {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the modules and builds a new RideFlow, with fresh helper objects, on every
   * createRideFlow call. Nothing is scoped or cached.
   */
  private static final class ComponentImpl implements Component {
    private final ComponentImpl self = this;

    private final BootstrapProvider analyticsModule;

    private final AppModule appModule;

    private final BookingModels productModule;

    private final ActionModule actionModule;

    private final RideModule rideModule;

    private final ApiServiceProvider mapModule;

    private final RideFlowModule rideFlowModule;

    private final CoroutineModule coroutineModule;

    private ComponentImpl(AppModule appModuleParam, BookingModels productModuleParam,
        NetworkModule networkModuleParam, BootstrapProvider analyticsModuleParam,
        ActionModule actionModuleParam, RideModule rideModuleParam, RideFlowModule rideFlowModuleParam,
        CoroutineModule coroutineModuleParam, ApiServiceProvider mapModuleParam) {
      this.analyticsModule = analyticsModuleParam;
      this.appModule = appModuleParam;
      this.productModule = productModuleParam;
      this.actionModule = actionModuleParam;
      this.rideModule = rideModuleParam;
      this.mapModule = mapModuleParam;
      this.rideFlowModule = rideFlowModuleParam;
      this.coroutineModule = coroutineModuleParam;
    }

    @Override
    public RideFlow createRideFlow() {
      // Each module getter is null-checked as the arguments are evaluated left to right. The first
      // null throws NullPointerException before RideFlow is constructed.
      RideFlow rideFlow = new RideFlow(createAnalytics(), StringProviderFactory.resolveString(appModule), RideProviderFactory
          .resolveRide(productModule), (RideObserver) Preconditions.checkNotNullFromComponent(actionModule.getRideObserver()), (FormatMoneyAction) Preconditions
          .checkNotNullFromComponent(rideModule.getFormatMoneyAction()), createStore(), createRideService(), createRouteService(), (actions.RideFlowFactory) Preconditions
          .checkNotNullFromComponent(coroutineModule.getRideFlowFactory()));

      return rideFlow;
    }

    private NewFareCalculator createStore() {
      NewFareCalculator newFareCalculator = new NewFareCalculator((IokiService) Preconditions
          .checkNotNullFromComponent(mapModule.getService()));

      return newFareCalculator;
    }

    private bootstrap.BootstrapRepositoryChecker createAnalytics() {
      bootstrap.BootstrapRepositoryChecker bootstrapRepositoryChecker = new bootstrap.BootstrapRepositoryChecker((BootstrapRepositoryApi) Preconditions
          .checkNotNullFromComponent(analyticsModule.getBootstrapRepository()));

      return bootstrapRepositoryChecker;
    }

    private ReferralPromptPolicy createRouteService() {
      ReferralPromptPolicy referralPromptPolicy = new ReferralPromptPolicy((actions.HasShownReferralPromptAction) Preconditions
          .checkNotNullFromComponent(coroutineModule.getHasShownReferralPromptAction()), (actions.ReferralsEnabledAction) Preconditions
          .checkNotNullFromComponent(coroutineModule.getReferralsEnabledAction()));

      return referralPromptPolicy;
    }

    private RideBooker createRideService() {
      RideBooker rideBooker = new RideBooker((RideRepository) Preconditions
          .checkNotNullFromComponent(rideModule.getRideRepository()), (GetRideAction) Preconditions
          .checkNotNullFromComponent(rideFlowModule.getGetRideAction()));

      return rideBooker;
    }
  }

  /**
   * Every setter rejects null when called. Calling a setter twice keeps the last module.
   */
  public static final class Builder {
    private AppModule appModule;

    private BookingModels productModule;

    private NetworkModule networkModule;

    private BootstrapProvider analyticsModule;

    private ActionModule actionModule;

    private RideModule rideModule;

    private RideFlowModule rideFlowModule;

    private CoroutineModule coroutineModule;

    private ApiServiceProvider mapModule;

    public Builder setNetworkModule(NetworkModule module) {
      this.networkModule = (NetworkModule) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setProductModule(BookingModels module) {
      this.productModule = (BookingModels) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAnalyticsModule(BootstrapProvider module) {
      this.analyticsModule = (BootstrapProvider) Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Every module must be set, networkModule included, or build() throws IllegalStateException
     * naming the missing class. Each call returns a new component sharing these module instances.
     */
    public Component build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(productModule, BookingModels.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(analyticsModule, BootstrapProvider.class);
      Preconditions.checkBuilderRequirement(actionModule, ActionModule.class);
      Preconditions.checkBuilderRequirement(rideModule, RideModule.class);
      Preconditions.checkBuilderRequirement(rideFlowModule, RideFlowModule.class);
      Preconditions.checkBuilderRequirement(coroutineModule, CoroutineModule.class);
      Preconditions.checkBuilderRequirement(mapModule, ApiServiceProvider.class);

      Component component = new ComponentImpl(appModule, productModule, networkModule, analyticsModule, actionModule, rideModule, rideFlowModule, coroutineModule, mapModule
      );


      return component;
    }

    public Builder setMapModule(ApiServiceProvider module) {
      this.mapModule = (ApiServiceProvider) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setRideModule(RideModule module) {
      this.rideModule = (RideModule) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setRideFlowModule(RideFlowModule module) {
      this.rideFlowModule = (RideFlowModule) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppModule(AppModule module) {
      this.appModule = (AppModule) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setActionModule(ActionModule module) {
      this.actionModule = (ActionModule) Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setCoroutineModule(CoroutineModule module) {
      this.coroutineModule = (CoroutineModule) Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Private, so builders come only from AppComponent.builder().
     */
    private Builder() {}
  }
}
