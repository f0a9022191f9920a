/*
 * Creates the payment-method view model through its factory and steps it through three stages:
 * opening the payment page, returning without data, and returning after data was entered. Between
 * the stages it checks the backend's list of methods.
 */
package app.logpay

import android.os.Looper
import app.StandInApp
import app.api.ApiResult
import app.api2.ApiServiceProvider
import app.viewmodel.factory.AddLogPayPaymentMethodViewModelFactory
import com.dormeria.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import text.TextResource
import types.PaymentMethodData

/** Adding a LogPay payment method through the app's factory, against the backend and LogPay stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class AddLogPayPaymentMethodTest {
    @After fun stop() = StandInApp.current.close()

    /** The state once the backend answered (its calls resume on the main looper). */
    private fun settled(viewModel: AddLogPayPaymentMethodViewModel): LogPayState? {
        // Polls at most 100 times, 50 ms apart, so for about five seconds; once the state leaves
        // Loading the remaining rounds do nothing, and a state still Loading is returned as it is.
        repeat(100) {
            if (viewModel.state.value is LogPayState.Loading) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return viewModel.state.value
    }

    @Test fun `an add while LogPay's page is unpaid leaves no new method, entered data adds one`() {
        val viewModel = AddLogPayPaymentMethodViewModelFactory().create(AddLogPayPaymentMethodViewModel::class.java)
        viewModel.add(PaymentMethodData.CREDIT_CARD)
        val page = settled(viewModel) as LogPayState.OpenPage

        // The first return happens before any data was entered on the page.
        viewModel.onReturned()
        assertEquals(LogPayState.Failed(TextResource.of(R.string.logpay_method_not_added)), settled(viewModel))
        val methods = runBlocking { ApiServiceProvider.instance.service.fetchPaymentMethods() }
        assertEquals(emptyList<Any>(), (methods as ApiResult.Success).data)

        // Data is entered on the same page URL the view model opened, so the second return finds
        // it.
        StandInApp.current.logPay.enterPaymentData(page.url)
        viewModel.onReturned()
        assertEquals(LogPayState.Done(TextResource.of(R.string.logpay_method_added)), settled(viewModel))
    }
}
