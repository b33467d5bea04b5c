/*
 * Profession entry; Gson fills isInternal from the JSON key is_internal.
 */
package com.nornelin.sensortag.data.network.model

import com.google.gson.annotations.SerializedName

data class RestProfession(
    val id: Int,
    val name: String,
    @SerializedName("is_internal") val isInternal: Boolean
)
