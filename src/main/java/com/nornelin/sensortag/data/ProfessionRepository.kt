/*
 * Loads the profession list from the bundled professions.json, splits it by the isInternal flag
 * into two lists, and turns each entry into a Profession that pairs its id with a string resource
 * id looked up from its name. Each list is built on its first request and then reused for the life
 * of the single shared instance.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.App
import com.nornelin.sensortag.core.model.Profession
import com.nornelin.sensortag.data.network.model.RestProfession
import com.nornelin.sensortag.data.network.model.RestProfessions
import com.nornelin.sensortag.util.helper.JsonHelper

class ProfessionRepository private constructor() {
    private val context: App = App.getContext()
    private val jsonHelper: JsonHelper = JsonHelper()

    /**
     * Parsed apart from the internal list, so the JSON file is read once for each list on its
     * first use; entries with isInternal false end up here.
     */
    private val cachedExternalProfessions by lazy {
        val packageName: String? = context.packageName
        jsonHelper.parseJson("professions.json", RestProfessions::class.java)
            .professions.filter { !it.isInternal }
            .map { getProfession(it, packageName) }
    }

    private val cachedInternalProfessions by lazy {
        val packageName: String? = context.packageName
        jsonHelper.parseJson("professions.json", RestProfessions::class.java)
            .professions.filter { it.isInternal }
            .map { getProfession(it, packageName) }
    }

    fun getExternalProfessions(): List<Profession> =
        cachedExternalProfessions

    fun getInternalProfessions(): List<Profession> =
        cachedInternalProfessions

    private fun getProfession(restProfession: RestProfession, packageName: String?): Profession {
        // Looks up a string resource whose name equals restProfession.name; Android's
        // getIdentifier gives 0 when no such resource exists, and that 0 goes into the Profession
        // unchanged.
        val id: Int = context.resources.getIdentifier(restProfession.name, "string", packageName)
        return Profession(restProfession.id, id)
    }

    companion object {
        private val instance: ProfessionRepository by lazy { ProfessionRepository() }

        @JvmStatic
        fun sharedInstance() = instance
    }
}
