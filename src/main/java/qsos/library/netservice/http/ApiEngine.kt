package qsos.library.netservice.http

import android.os.Build
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services. Every base URL the models name is pointed at the server set by
 * the system property "api.server" (default: port 8081 of this machine).
 */
class ApiEngine private constructor(baseUrl: String) {

    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        private val engines = ConcurrentHashMap<String, ApiEngine>()

        fun server(): String = System.getProperty("api.server") ?: "http://127.0.0.1:8081/"

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") baseUrl: String): ApiEngine {
            val url = server()
            return engines.getOrPut(url) { ApiEngine(url) }
        }

        /** True on the JVM host (Robolectric), where no device runs the app. */
        @JvmStatic
        fun isUnitTest(): Boolean = "robolectric" == Build.FINGERPRINT
    }
}
