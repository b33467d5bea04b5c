/*
 * Turns the presenter's personal data view model into a fixed list of read-only rows for the
 * shared settings adapter, replacing the contents on each call.
 */
package com.nornelin.sensortag.app.personal_data

import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.profile.InformationViewModel
import com.nornelin.sensortag.app.profile.SettingsAdapter

/**
 * Adapter for views
 */
class PersonalDataAdapter(listener: Listener) : SettingsAdapter(listener) {

    interface Listener : SettingsAdapter.Listener

    /**
     * Rebuilds the list from scratch: clearing first means repeated calls, such as a refetch after
     * restart, never duplicate rows. Rows always appear in the order email, discomfort, gender,
     * age, country, profession. Each row pairs a title string resource with an already localized
     * value, and the first and last constructor arguments stay null for every row.
     */
    fun setData(viewModel: PersonalDataPresenter.PersonalDataViewModel) {
        dataSet.clear()

        // User email
        val emailViewModel = InformationViewModel(
                null,
                R.string.profile_email_title,
                viewModel.email,
                null
        )
        dataSet.add(emailViewModel)

        // Discomfort
        val discomfortViewModel = InformationViewModel(
                null,
                R.string.profile_discomfort_title,
                viewModel.discomfort,
                null
        )
        dataSet.add(discomfortViewModel)

        // Gender
        val genderViewModel = InformationViewModel(
                null,
                R.string.profile_gender_title,
                viewModel.gender,
                null
        )
        dataSet.add(genderViewModel)

        // Age
        val ageViewModel = InformationViewModel(
                null,
                R.string.profile_age_title,
                viewModel.age,
                null
        )
        dataSet.add(ageViewModel)

        // Country
        val countryViewModel = InformationViewModel(
                null,
                R.string.profile_country_title,
                viewModel.country,
                null
        )
        dataSet.add(countryViewModel)

        // Profession
        val professionViewModel = InformationViewModel(
                null,
                R.string.profile_profession_title,
                viewModel.profession,
                null
        )
        dataSet.add(professionViewModel)

        // Signals a full redraw, since the whole data set was replaced.
        notifyDataSetChanged()
    }
}
