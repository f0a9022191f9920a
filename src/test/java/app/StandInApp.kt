package app

import app.main.RootComponent
import backend.BackendStandIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import session.StoredSession

/**
 * The app as a person starts it, signed in earlier, against the backend stand-in: the stand-in is
 * started and Ada Lovelace signed up there before the app's own start reads its settings.
 */
open class StandInApp : App() {
    /** The zone of the products' booking windows at the stand-in, where a test needs another one. */
    protected open val productZone: String? = null

    override fun onCreate() {
        // The companion keeps the backend so tests and backendRide can reach it after startup.
        val backend = BackendStandIn.start().also { current = it }
        productZone?.let { backend.productZone = it }
        val phone = "+4915100000001"
        call(backend, "POST", "phone_verifications", null, """{"data":{"phoneNumber":"$phone"}}""")
        // The token is read from the response's data object and authorises the user update that
        // follows.
        val token = call(backend, "POST", "tokens", null, """{"data":{"phoneNumber":"$phone","verificationCode":"0001"}}""")
            .getJSONObject("data").getString("token")
        val user = call(backend, "PATCH", "user", token, """{"data":{"firstName":"Ada","lastName":"Lovelace"}}""")
        // commit writes synchronously, so the entries are stored before super.onCreate runs.
        getSharedPreferences(packageName, MODE_PRIVATE).edit()
            .putString(RootComponent.BASE_URL, backend.baseUrl)
            .putString(StoredSession.TOKEN, token)
            .putString(StoredSession.USER_ID, user.getJSONObject("data").getString("id"))
            .commit()
        super.onCreate()
    }

    private fun call(backend: BackendStandIn, method: String, path: String, token: String?, json: String): JSONObject {
        val request = Request.Builder().url(backend.baseUrl + path)
            .method(method, json.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        // A synchronous call on the calling thread; the response body is parsed as JSON whatever
        // the status code.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    companion object {
        /**
         * Set at the start of onCreate; because it is lateinit, reading it earlier throws.
         */
        lateinit var current: BackendStandIn

        /** A ride as the stand-in keeps it, asked with the app's stored session. */
        fun backendRide(rideId: String): JSONObject {
            // Reads the stored token back from the same preferences, so the request is made as the
            // signed-in user.
            val app = RuntimeEnvironment.getApplication()
            val token = app.getSharedPreferences(app.packageName, MODE_PRIVATE).getString(StoredSession.TOKEN, null)
            val request = Request.Builder().url(current.baseUrl + "rides/$rideId").header("Authorization", "Bearer $token").build()
            return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getJSONObject("data") }
        }
    }
}
