package billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activity.ActivityProvider
import address.AddressProvider
import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import app.picture.TakePictureProvider
import app.rides.RidesProvider
import app.time.TimeComponents
import app.time.TimeZoneProvider

/**
 * The flag is passed into BookingsModule, and each create call builds a new component.
 */
class BookingsViewModelFactory(
    private val startWithFailedPayment: Boolean
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so the component's view model is always returned. If it does not
     * match the requested class, the unchecked cast fails at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DaggerBookingsComponent.builder()
            .apiServiceProvider(ApiServiceProvider.instance)
            .bootstrapProvider(BootstrapProvider.get())
            .ridesProvider(RidesProvider.get())
            .bookingsModule(BookingsModule(startWithFailedPayment))
            .timeComponents(TimeComponents.get())
            .addressProvider(AddressProvider.get())
            .takePictureProvider(TakePictureProvider.get())
            .timeZoneProvider(TimeZoneProvider.get())
            .activityProvider(ActivityProvider.get())
            .build()
            .viewModel() as T
}
