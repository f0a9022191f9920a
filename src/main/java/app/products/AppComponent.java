/*
 * Hand-written Dagger-style component for the ride flow screen. Builder collects nine modules
 * through setters that reject null, and build refuses to continue unless every one of them was
 * set. The resulting component reads actions and services from those modules and wires them into a
 * RideFlow. Each createViewModel call constructs a new RideFlow and new helper objects, with no
 * scoping or caching.
 */
package app.products;

import app.ride.NewFareCalculator;
import app.ride.ReferralPromptPolicy;
import app.ride.RideBooker;

import rides.RideModule;

import dagger.internal.Preconditions;

import app.api2.ApiServiceProvider;
import referral.ReferralComponent;
import network.NetworkComponent;
import rideactions.ActionModule;
import rideflow.RideFlowModule;
import app.bootstrap.BootstrapProvider;

public abstract class AppComponent {

  /**
   * The builder starts empty; all nine setters must be called before build, in any order.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the modules and builds a new RideFlow, with fresh helper objects, on every
   * createViewModel call. Nothing is scoped or cached.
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

    private final ReferralComponent coroutineModule;

    private ComponentImpl(AppModule appModuleParam, BookingModels productModuleParam,
        NetworkComponent networkModuleParam, BootstrapProvider analyticsModuleParam,
        ActionModule actionModuleParam, RideModule rideModuleParam, RideFlowModule rideFlowModuleParam,
        ReferralComponent coroutineModuleParam, ApiServiceProvider mapModuleParam) {
      this.analyticsModule = analyticsModuleParam;
      this.appModule = appModuleParam;
      this.productModule = productModuleParam;
      this.actionModule = actionModuleParam;
      this.rideModule = rideModuleParam;
      this.mapModule = mapModuleParam;
      this.rideFlowModule = rideFlowModuleParam;
      this.coroutineModule = coroutineModuleParam;
    }

    /**
     * RideFlow's constructor is positional, so argument order matters: bootstrap checker, string,
     * ride constraints, ride observer, money formatter, fare calculator, ride booker, referral
     * prompt policy, and referral-prompt-shown action.
     */
    @Override
    public RideFlow createViewModel() {
      // checkNotNullFromComponent throws NullPointerException if a module getter returns null, so
      // a missing dependency fails at construction time, not later inside RideFlow.
      return new RideFlow(createAnalytics(), StringProviderFactory.resolveString(appModule), RideProviderFactory
          .resolveRide(productModule), Preconditions.checkNotNullFromComponent(actionModule.getRideObserver()), Preconditions
          .checkNotNullFromComponent(rideModule.getFormatMoneyAction()), createStore(), createRideService(), createRouteService(), Preconditions
          .checkNotNullFromComponent(coroutineModule.getSetReferralPromptShownAction()));
    }

    /**
     * Each call creates a new calculator around the service from the map module.
     */
    private NewFareCalculator createStore() {
      return new NewFareCalculator(Preconditions
          .checkNotNullFromComponent(mapModule.getService()));
    }

    /**
     * Wraps the repository from the bootstrap provider module.
     */
    private bootstrap.BootstrapRepositoryChecker createAnalytics() {
      return new bootstrap.BootstrapRepositoryChecker(Preconditions
          .checkNotNullFromComponent(analyticsModule.getRepository()));
    }

    /**
     * Combines two referral actions, has-shown-prompt and referrals-enabled, from the same
     * referral component.
     */
    private ReferralPromptPolicy createRouteService() {
      return new ReferralPromptPolicy(Preconditions
          .checkNotNullFromComponent(coroutineModule.getHasShownReferralPromptAction()), Preconditions
          .checkNotNullFromComponent(coroutineModule.getReferralsEnabledAction()));
    }

    /**
     * Combines the purchase-additional-passengers action from the ride module with the get-ride
     * action from the ride flow module.
     */
    private RideBooker createRideService() {
      return new RideBooker(Preconditions
          .checkNotNullFromComponent(rideModule.getPurchaseAdditionalPassengersAction()), Preconditions
          .checkNotNullFromComponent(rideFlowModule.getGetRideAction()));
    }
  }

  public static final class Builder {
    private AppModule appModule;

    private BookingModels productModule;

    private NetworkComponent networkModule;

    private BootstrapProvider analyticsModule;

    private ActionModule actionModule;

    private RideModule rideModule;

    private RideFlowModule rideFlowModule;

    private ReferralComponent coroutineModule;

    private ApiServiceProvider mapModule;

    public Builder setNetworkModule(NetworkComponent module) {
      // Passing null throws at once rather than at build; calling a setter again replaces the
      // earlier module.
      this.networkModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setProductModule(BookingModels module) {
      this.productModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAnalyticsModule(BootstrapProvider module) {
      this.analyticsModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Requirements are checked in a fixed order, so the exception from checkBuilderRequirement
     * names the first unset module class in that order.
     */
    public Component build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(productModule, BookingModels.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkComponent.class);
      Preconditions.checkBuilderRequirement(analyticsModule, BootstrapProvider.class);
      Preconditions.checkBuilderRequirement(actionModule, ActionModule.class);
      Preconditions.checkBuilderRequirement(rideModule, RideModule.class);
      Preconditions.checkBuilderRequirement(rideFlowModule, RideFlowModule.class);
      Preconditions.checkBuilderRequirement(coroutineModule, ReferralComponent.class);
      Preconditions.checkBuilderRequirement(mapModule, ApiServiceProvider.class);

      return new ComponentImpl(appModule, productModule, networkModule, analyticsModule, actionModule, rideModule, rideFlowModule, coroutineModule, mapModule
      );
    }

    public Builder setMapModule(ApiServiceProvider module) {
      this.mapModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setRideModule(RideModule module) {
      this.rideModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setRideFlowModule(RideFlowModule module) {
      this.rideFlowModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppModule(AppModule module) {
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setActionModule(ActionModule module) {
      this.actionModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setCoroutineModule(ReferralComponent module) {
      this.coroutineModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The private constructor means instances come only from AppComponent.builder().
     */
    private Builder() {}
  }
}
