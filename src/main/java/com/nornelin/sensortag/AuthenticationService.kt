/*
 * Declares a Retrofit call that posts grant type, scope, client id and client secret as form
 * fields to a relative token path and parses the reply as RestAuthentication.
 */
package com.nornelin.sensortag

import com.nornelin.sensortag.data.network.model.RestAuthentication
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthenticationService {

    @FormUrlEncoded
    @POST(AUTHENT)
    fun getToken(@Field("grant_type") grantType: String,
                 @Field("scope") scope: String,
                 @Field("client_id") clientId: String,
                 @Field("client_secret") clientSecret: String): Call<RestAuthentication>


    companion object {

        // Authentication service
        private const val AUTHENT = "sgdsi/lan/oauth/token"
    }
}
