/*
 * Sends one user update through UserUpdateRepository on SettingsComponent's service against
 * StandInApp's backend, then checks the returned email and the order of the user requests the
 * backend recorded.
 */
package app.user.update

import app.StandInApp
import com.dormeria.lib.api.v1.models.ApiUpdateUserRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.ResultWrapper
import settings.SettingsComponent

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class UserUpdateRepositoryTest {
    @After fun stop() = StandInApp.current.close()

    @Test fun `an update from an older version is refused once, then sent again with the current version`() {
        val repository = UserUpdateRepository(SettingsComponent.instance.service)
        // runBlocking returns only after the repository has finished, its retry included, so the
        // request log is complete for the check below.
        val result = runBlocking { repository.updateUser(ApiUpdateUserRequest(0, null, null, "ada@example.org")) }
        assertEquals("ada@example.org", (result as ResultWrapper.Success).value.email)
        // Ada's sign-up changed her once; the stale change is refused, the user read again, the change sent again.
        assertEquals(listOf("PATCH /user", "PATCH /user", "GET /user", "PATCH /user"), StandInApp.current.requests.filter { it.endsWith("/user") })
    }
}
