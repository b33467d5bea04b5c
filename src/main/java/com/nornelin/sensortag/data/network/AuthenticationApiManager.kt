/*
 * Builds the Retrofit client for AuthenticationService once, combining the base URL passed through
 * ApiManager.onServer with ApiManager's OkHttp builder and converter factory. The single manager
 * instance comes from the companion object.
 */
package com.nornelin.sensortag.data.network

import com.nornelin.sensortag.AuthenticationService
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class AuthenticationApiManager private constructor() {

    val authenticationService: AuthenticationService
        get() = service

    /**
     * Built on the first read of authenticationService and reused afterwards.
     */
    private val service: AuthenticationService by lazy {
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiManager.onServer(BASE_URL))
                .client(okHttpClient())
                .addConverterFactory(ApiManager.converterFactory())
                .build()
        retrofit.create(AuthenticationService::class.java)
    }

    /**
     * Built from ApiManager's builder alone, without the AccessTokenInterceptor that
     * OkHttpClientBuilder adds.
     */
    private fun okHttpClient(): OkHttpClient = ApiManager.okHttpClientBuilder().build()

    companion object {
        private const val BASE_URL = "https://api.vendor.example/"

        private val instance: AuthenticationApiManager by lazy { AuthenticationApiManager() }

        @JvmStatic
        fun sharedInstance(): AuthenticationApiManager = instance
    }
}
