package com.nornelin.sensortag.data.network

import com.nornelin.sensortag.data.AuthenticationManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the bearer token of [AuthenticationManager] to every request of the main API.
 */
class AccessTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = AuthenticationManager.sharedInstance().getToken()
        val request = chain.request().newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        return chain.proceed(request)
    }
}
