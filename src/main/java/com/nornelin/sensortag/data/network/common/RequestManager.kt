package com.nornelin.sensortag.data.network.common

import com.nornelin.sensortag.data.AuthenticationManager
import com.nornelin.sensortag.error.AuthenticationError
import java.io.IOException
import retrofit2.Call

/**
 * Single shared instance, created lazily and thread-safely on first access to sharedInstance().
 */
class RequestManager private constructor() {

    // Static data
    companion object {
        // Private
        private val instance: RequestManager by lazy { RequestManager() }

        /**
         * Shared instance of the request manager
         * @return The shared instance of the request manager
         */
        @JvmStatic
        fun sharedInstance(): RequestManager = this.instance
    }

    /**
     * Try to do the given request
     * @param call The request to do
     * @return The body of the response
     * @throws IOException
     */
    @Throws(IOException::class)
    fun <T> tryToDoRequest(call: Call<T>): T? {
        // Execute the call
        val response = call.execute()

        // Blocking execute runs on the calling thread; a successful response may still yield a
        // null body.
        if (response.isSuccessful) {
            return response.body()
        } else {
            // Any other non-2xx status becomes a bare IOException, losing the status code.
            return when (response.code()) {
                // Both 401 and 403 drop the stored authentication before throwing, so later
                // requests start unauthenticated.
                401, 403 -> {
                    AuthenticationManager.sharedInstance().clear()
                    throw AuthenticationError()
                }
                else -> throw IOException()
            }
        }
    }
}
