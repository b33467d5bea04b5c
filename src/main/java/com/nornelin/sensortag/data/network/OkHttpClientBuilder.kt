/*
 * Each call builds a new OkHttpClient from ApiManager's builder, with AccessTokenInterceptor added
 * as a network interceptor.
 */
package com.nornelin.sensortag.data.network

import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient

class OkHttpClientBuilder {
    companion object {
        @JvmStatic
        fun okHttpClient(): OkHttpClient {
            return ApiManager.okHttpClientBuilder()
                    .addNetworkInterceptor(AccessTokenInterceptor())
                    .build()
        }
    }
}
