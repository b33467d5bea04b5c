/*
 * Holds the onboarding answers (country, age range, discomfort, gender, profession and email) in
 * memory on one shared instance, so one step can store values that later steps read back. Nothing
 * is persisted: each value starts null and is lost with the process, and each getter returns null
 * until its store call has run.
 */
package com.nornelin.sensortag.data

import com.nornelin.sensortag.core.model.AgeRange
import com.nornelin.sensortag.core.model.Country
import com.nornelin.sensortag.core.model.Discomfort
import com.nornelin.sensortag.core.model.Gender
import com.nornelin.sensortag.core.model.Profession

class TemporaryOnboardingRepository private constructor() {
    private var country: Country? = null
        private set
    private var age: AgeRange? = null
        private set
    private var discomfort: Discomfort? = null
        private set
    private var gender: Gender? = null
        private set
    private var profession: Profession? = null
        private set
    private var email: String? = null
        private set

    /**
     * Each store replaces the previous value; no method sets a field back to null.
     */
    fun storeCountry(country: Country) {
        this.country = country
    }

    fun storeAge(age: AgeRange) {
        this.age = age
    }

    fun storeDiscomfort(discomfort: Discomfort) {
        this.discomfort = discomfort
    }

    fun storeGender(gender: Gender) {
        this.gender = gender
    }

    fun storeProfession(profession: Profession) {
        this.profession = profession
    }

    fun getCountry(): Country? = country

    fun getAge(): AgeRange? = age

    fun getDiscomfort(): Discomfort? = discomfort

    fun getGender(): Gender? = gender

    fun getProfession(): Profession? = profession

    /**
     * No format check is made; any string, the empty one included, is kept.
     */
    fun storeEmail(email: String) {
        this.email = email
    }

    fun getEmail(): String? = email

    /**
     * Sets three answers at once and overwrites whatever storeDiscomfort, storeGender or storeAge
     * stored earlier; country, profession and email stay as they are.
     */
    fun storeParams(discomfort: Discomfort, gender: Gender, age: AgeRange) {
        this.discomfort = discomfort
        this.gender = gender
        this.age = age
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to sharedInstance all
         * get the same object.
         */
        private val instance: TemporaryOnboardingRepository by lazy {
            TemporaryOnboardingRepository()
        }

        @JvmStatic
        fun sharedInstance() = instance
    }
}
