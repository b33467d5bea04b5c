/*
 * Holds a token response; Gson matches each snake_case JSON key named by SerializedName to the
 * camelCase property beside it.
 */
package com.nornelin.sensortag.data.network.model

import com.google.gson.annotations.SerializedName

data class RestAuthentication(@SerializedName("access_token") val accessToken: String,
                              @SerializedName("token_type") val tokenType: String,
                              @SerializedName("expires_in") val expiresIn: Int,
                              @SerializedName("scope") val scope: String)
