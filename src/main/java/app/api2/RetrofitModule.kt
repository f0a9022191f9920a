package app.api2

import Ek.y_2
import Gk.a_2
import com.dormeria.lib.api.v1.MoshiInstantAdapter
import com.dormeria.lib.api.v1.MoshiLocalDateAdapter
import com.dormeria.lib.api.v1.dagger.JsonUriAdapter
import com.dormeria.lib.api.v1.models.ApiTrack
import com.dormeria.lib.api.v1.models.ModelsAdapterFactory
import com.dormeria.lib.api.v1.models.ModelsExtraAdapterFactory
import com.dormeria.lib.api.v1.models.TimezoneAdapter
import okhttp3.OkHttpClient
import ve.t_2

class RetrofitModule {
    /**
     * Every model, date, track, URI and timezone adapter is registered here, so a new API type
     * needs its adapter added to this chain.
     */
    fun createMoshi(): t_2 {
        return t_2.a_2()
            .b(ModelsAdapterFactory.create())
            .b(ModelsExtraAdapterFactory.create())
            .b(ue.a_2.a)
            .a(MoshiInstantAdapter())
            .a(MoshiLocalDateAdapter())
            .a(ApiTrack.Adapter())
            .a(JsonUriAdapter())
            .a(TimezoneAdapter())
            .c()
    }

    /**
     * The converter wraps the given instance, so it decodes with exactly the adapters registered
     * in createMoshi.
     */
    fun createMoshiConverterFactory(moshi: t_2): a_2 {
        return a_2.f(moshi)
    }

    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String,
        moshiConverterFactory: a_2,
    ): y_2 {
        // baseUrl is passed through unchanged, and every ApiService path resolves against it.
        return y_2.b_2()
            .c(baseUrl)
            .g(okHttpClient)
            .b(moshiConverterFactory)
            .a(Fk.h_2.d(li.a_2.b()))
            .e()
    }
}
