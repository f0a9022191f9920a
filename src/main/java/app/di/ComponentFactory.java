package app.di;

import app.api2.ApiServiceProvider;
import app.bootstrap.BootstrapProvider;
import app.callback.CallbackSource;
import app.ride.ReferralPromptPolicy;
import app.ride.RideInquirer;

import Zg.i_2;

/**
 * Hand-written component graph. Every module must be set before build().
 */
public abstract class ComponentFactory {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private RidePassengerInformationHolder appModule;

        private CallbackSource networkModule;

        private BootstrapProvider cacheModule;

        private ApiServiceProvider storeModule;

        private Builder() {
        }

        /**
         * Setters return the same builder for chaining. Unset modules stay null until build()
         * checks them.
         */
        public Builder setAppModule(RidePassengerInformationHolder appModule) {
            this.appModule = i_2.b(appModule);
            return this;
        }

        public Builder setNetworkModule(CallbackSource networkModule) {
            this.networkModule = i_2.b(networkModule);
            return this;
        }

        public Builder setCacheModule(BootstrapProvider cacheModule) {
            this.cacheModule = i_2.b(cacheModule);
            return this;
        }

        public Builder setStoreModule(ApiServiceProvider storeModule) {
            this.storeModule = i_2.b(storeModule);
            return this;
        }

        public Component build() {
            // All four modules go through i_2.a here, the cache module included, even though the
            // component does not keep it.
            i_2.a(appModule, RidePassengerInformationHolder.class);
            i_2.a(networkModule, CallbackSource.class);
            i_2.a(cacheModule, BootstrapProvider.class);
            i_2.a(storeModule, ApiServiceProvider.class);
            return new ComponentImpl(appModule, networkModule, cacheModule, storeModule);
        }
    }

    private static final class ComponentImpl implements Component {
        private final ComponentImpl self = this;

        private final RidePassengerInformationHolder appModule;

        private final ApiServiceProvider storeModule;

        private final CallbackSource networkModule;

        // The cache module is only checked by the builder and not kept
        private ComponentImpl(
                RidePassengerInformationHolder appModule,
                CallbackSource networkModule,
                BootstrapProvider cacheModule,
                ApiServiceProvider storeModule
        ) {
            this.appModule = appModule;
            this.networkModule = networkModule;
            this.storeModule = storeModule;
        }

        /**
         * Creates a new RideInquirer on each call, not a shared one.
         */
        private RideInquirer createDataModule() {
            return new RideInquirer(i_2.d(storeModule.getService()));
        }

        /**
         * Reads the prompt settings and the prompt history from the network module each time it is
         * called.
         */
        private ReferralPromptPolicy createRepositoryModule() {
            return new ReferralPromptPolicy(
                    i_2.d(networkModule.getPromptSettings()),
                    i_2.d(networkModule.getPromptHistory())
            );
        }

        @Override
        public NewRidePassengerOptionsViewModel createScreen() {
            return new NewRidePassengerOptionsViewModel(
                    ModelProvider.provideRepository(appModule),
                    createRepositoryModule(),
                    i_2.d(networkModule.getOptionsTracker()),
                    createDataModule()
            );
        }
    }
}
