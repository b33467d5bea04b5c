/*
 * Wraps a list of RestProfession entries under a professions field.
 */
package com.nornelin.sensortag.data.network.model

data class RestProfessions(
        val professions: List<RestProfession>
)
