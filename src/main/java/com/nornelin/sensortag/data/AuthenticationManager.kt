/*
 * Holds one access token fetched with the client-credentials grant and hands it out until it
 * expires. getToken checks validity, and only when the token is missing or expired does it lock
 * the instance, check again and request a new one, so concurrent callers trigger a single fetch.
 * clear forgets the token so the next getToken fetches anew.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.data.network.AuthenticationApiManager
import com.nornelin.sensortag.data.network.common.RequestManager
import java.io.IOException
import org.joda.time.DateTime

class AuthenticationManager private constructor() {

    companion object {

        private const val CLIENT_ID = "YOUR_CLIENT_ID"

        private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"

        private val instance: AuthenticationManager by lazy { AuthenticationManager() }

        @JvmStatic
        fun sharedInstance(): AuthenticationManager {
            return instance
        }
    }

    private val service = AuthenticationApiManager.sharedInstance().authenticationService

    private val manager = RequestManager.sharedInstance()

    private var accessToken: String? = null
    private var expiresTime: DateTime? = null

    @Throws(IOException::class)
    fun getToken(): String? {
        // Checked once without the lock and again inside it, so threads that waited on the lock
        // reuse the token the first thread fetched.
        if (!isTokenValid) synchronized(this) {
            if (!isTokenValid) {
                initAccessToken()
            }
        }
        return accessToken
    }

    private val isTokenValid: Boolean
        get() = accessToken != null && (expiresTime?.isAfterNow ?: false)

    @Throws(IOException::class)
    private fun initAccessToken() {
        val call = service.getToken("client_credentials", "openid", CLIENT_ID, CLIENT_SECRET)
        // A null response fails here with NullPointerException instead of storing a null token.
        val restAuthentication = manager.tryToDoRequest(call)!!
        // The clock is read after the reply arrives, so with an expiresIn of 3600 the token counts
        // as valid until about one hour after the reply was received.
        val time = DateTime.now()
        expiresTime = time.plusSeconds(restAuthentication.expiresIn)
        accessToken = restAuthentication.accessToken
    }

    fun clear() {
        accessToken = null
        expiresTime = null
    }
}
