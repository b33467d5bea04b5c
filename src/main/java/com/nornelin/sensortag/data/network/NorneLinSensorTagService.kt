/*
 * Declares three Retrofit endpoints, each identifying the device through the X-Device-Uuid header,
 * with paths resolved against the client's base URL.
 */
package com.nornelin.sensortag.data.network

import com.nornelin.sensortag.data.network.model.RestArchiveWrapper
import com.nornelin.sensortag.data.network.model.RestCampaignWrapper
import com.nornelin.sensortag.data.network.model.RestUserWrapper
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface NorneLinSensorTagService {

    /**
     * The response body is typed Any, so callers get no typed result from it.
     */
    @PUT(PUT_USER)
    fun updateUser(@Header("X-Device-Uuid") deviceUuid: String,
                   @Body user: RestUserWrapper): Call<Any>

    @GET(GET_CAMPAIGNS)
    fun getCampaigns(@Header("X-Device-Uuid") deviceUuid: String): Call<RestCampaignWrapper>

    /**
     * Void means the call expects no response body.
     */
    @POST(POST_ARCHIVE)
    fun postArchive(@Header("X-Device-Uuid") deviceUuid: String,
                    @Body wrapper: RestArchiveWrapper): Call<Void>

    /**
     * The paths have no leading slash, so Retrofit appends them to the path of the base URL
     * instead of the host root.
     */
    companion object {
        private const val PUT_USER = "me"
        private const val GET_CAMPAIGNS = "campaigns"
        private const val POST_ARCHIVE = "archives"
    }
}
