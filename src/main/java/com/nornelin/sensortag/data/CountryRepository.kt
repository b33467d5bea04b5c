/*
 * Loads regions and their countries from the bundled countries.json once, turning each name into a
 * string resource id. Both regions and the countries inside each region are sorted by their
 * localized display text. All public getters read the same lazily built, cached list.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.App
import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.core.model.Region
import com.nornelin.sensortag.data.network.model.RestRegion
import com.nornelin.sensortag.data.network.model.RestRegions
import com.nornelin.sensortag.util.helper.JsonHelper

class CountryRepository private constructor() {

    companion object {
        private val instance: CountryRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CountryRepository() }

        @JvmStatic
        fun sharedInstance(): CountryRepository {
            return instance
        }
    }

    private val context = App.getContext()

    private val jsonHelper = JsonHelper()

    /**
     * Parsed on first use only, so the sort order reflects the locale active at that moment.
     */
    private val cachedRegions: List<Region> by lazy {
        val packageName = context.packageName
        jsonHelper.parseJson("countries.json", RestRegions::class.java).regions
                .map { it.mapRegion(packageName) }
                .sortedBy { context.getString(it.displayName) }
    }

    fun getRegions(): List<Region> {
        return cachedRegions
    }

    fun getCountries(): List<Country> {
        return cachedRegions.flatMap { it.countries }
    }

    fun getCountries(regionId: Int): List<Country> {
        // first throws NoSuchElementException when no region has this id.
        return cachedRegions.first { it.id == regionId }.countries
    }

    private fun RestRegion.mapRegion(packageName: String): Region = Region(
        id = this.id,
        displayName = context.resources.getIdentifier(this.name, "string", packageName),
        countries = this.countries.map {
            Country(
                id = it.id,
                displayName = context.resources.getIdentifier(it.name, "string", packageName)
            )
        }.sortedBy { context.getString(it.displayName) }
    )

}
