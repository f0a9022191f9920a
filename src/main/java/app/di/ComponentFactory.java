/*
 * Wires the passenger-options screen. The Builder collects four modules through null-checked
 * setters, which may be called in any order; a repeated call keeps the last value. build fails if
 * any setter was skipped, then hands the modules to ComponentImpl. Each createScreen call creates
 * a new NewRidePassengerOptionsViewModel, a new RideInquirer and a new ReferralPromptPolicy, none
 * of which are cached. Their inputs come from the stored modules at the time of the call.
 */
package app.di;

import app.api2.ApiServiceProvider;
import app.bootstrap.BootstrapProvider;
import app.ride.ReferralPromptPolicy;
import app.ride.RideInquirer;

import dagger.internal.Preconditions;
import referral.ReferralComponent;

public abstract class ComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private RidePassengerInformationHolder appModule;

        private ReferralComponent networkModule;

        private BootstrapProvider cacheModule;

        private ApiServiceProvider storeModule;

        private Builder() {
        }

        public Builder setAppModule(RidePassengerInformationHolder appModule) {
            // checkNotNull rejects a null module at once with a NullPointerException, so a field
            // still null at build can only mean its setter was never called.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder setNetworkModule(ReferralComponent networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder setCacheModule(BootstrapProvider cacheModule) {
            this.cacheModule = Preconditions.checkNotNull(cacheModule);
            return this;
        }

        public Builder setStoreModule(ApiServiceProvider storeModule) {
            this.storeModule = Preconditions.checkNotNull(storeModule);
            return this;
        }

        public Component build() {
            // All four modules go through checkBuilderRequirement here, the cache module included, even though the
            // component does not keep it.
            Preconditions.checkBuilderRequirement(appModule, RidePassengerInformationHolder.class);
            Preconditions.checkBuilderRequirement(networkModule, ReferralComponent.class);
            Preconditions.checkBuilderRequirement(cacheModule, BootstrapProvider.class);
            Preconditions.checkBuilderRequirement(storeModule, ApiServiceProvider.class);
            return new ComponentImpl(appModule, networkModule, cacheModule, storeModule);
        }
    }

    private static final class ComponentImpl implements Component {
        private final ComponentImpl self = this;

        private final RidePassengerInformationHolder appModule;

        private final ApiServiceProvider storeModule;

        private final ReferralComponent networkModule;

        // The cache module is only checked by the builder and not kept
        private ComponentImpl(
                RidePassengerInformationHolder appModule,
                ReferralComponent networkModule,
                BootstrapProvider cacheModule,
                ApiServiceProvider storeModule
        ) {
            this.appModule = appModule;
            this.networkModule = networkModule;
            this.storeModule = storeModule;
        }

        private RideInquirer createDataModule() {
            // checkNotNullFromComponent throws if getService returns null, so RideInquirer is
            // never built with a null service through this path.
            return new RideInquirer(Preconditions.checkNotNullFromComponent(storeModule.getService()));
        }

        private ReferralPromptPolicy createRepositoryModule() {
            // Both actions are read from the network module and null-checked on every call, so
            // each new policy sees whatever those getters return at that moment.
            return new ReferralPromptPolicy(
                    Preconditions.checkNotNullFromComponent(networkModule.getHasShownReferralPromptAction()),
                    Preconditions.checkNotNullFromComponent(networkModule.getReferralsEnabledAction())
            );
        }

        @Override
        public NewRidePassengerOptionsViewModel createScreen() {
            // The argument order is fixed by the view model constructor: NewRide information,
            // prompt policy, the set-prompt-shown action, then the ride inquirer.
            return new NewRidePassengerOptionsViewModel(
                    ModelProvider.provideRepository(appModule),
                    createRepositoryModule(),
                    Preconditions.checkNotNullFromComponent(networkModule.getSetReferralPromptShownAction()),
                    createDataModule()
            );
        }
    }
}
