package com.garraren.zappgouser.data

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The one Retrofit client of the app. The base URL comes from the system property
 * `zappgo.api.baseUrl` when set (runs and tests point it at the stub server), else the production
 * address. The token set through [setAuthToken] goes out on every request as a Bearer header.
 */
object ApiClient {
    private const val BASE_URL_PROPERTY = "zappgo.api.baseUrl"
    private const val DEFAULT_BASE_URL = "https://shop.example/api/"

    @Volatile
    private var token: String? = null

    /** The token sent with requests; null when signed out. */
    val authToken: String? get() = token

    /**
     * Read once, when [api] is first used, so the property must be set before the first request.
     */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

    /** Keys the app does not model are skipped, so new server fields never break decoding. */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Null or blank removes the header from later requests; requests already sent keep theirs.
     */
    fun setAuthToken(token: String?) {
        this.token = token
    }

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val current = token
                val request = if (current.isNullOrBlank()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $current").build()
                chain.proceed(request)
            }
            .build()
    }

    val api: ZappGoApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ZappGoApi::class.java)
    }
}
