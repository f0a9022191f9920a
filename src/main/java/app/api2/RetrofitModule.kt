/*
 * Assembles the JSON and HTTP layers: a Moshi with the API model adapters, a converter factory
 * wrapping it, and a Retrofit bound to the given client and base URL.
 */
package app.api2

import com.dormeria.lib.api.v1.MoshiInstantAdapter
import com.dormeria.lib.api.v1.MoshiLocalDateAdapter
import com.dormeria.lib.api.v1.dagger.JsonUriAdapter
import com.dormeria.lib.api.v1.models.ApiTrack
import com.dormeria.lib.api.v1.models.ModelsAdapterFactory
import com.dormeria.lib.api.v1.models.ModelsExtraAdapterFactory
import com.dormeria.lib.api.v1.models.TimezoneAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitModule {
    fun createMoshi(): Moshi {
        // Adapters added with add are consulted in call order, while addLast places the reflective
        // Kotlin adapter after all of them, so it only serves types no other adapter handles.
        return Moshi.Builder()
            .add(ModelsAdapterFactory.create())
            .add(ModelsExtraAdapterFactory.create())
            .addLast(KotlinJsonAdapterFactory())
            .add(MoshiInstantAdapter())
            .add(MoshiLocalDateAdapter())
            .add(ApiTrack.Adapter())
            .add(JsonUriAdapter())
            .add(TimezoneAdapter())
            .build()
    }

    fun createMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory {
        return MoshiConverterFactory.create(moshi)
    }

    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String,
        moshiConverterFactory: MoshiConverterFactory,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
}
