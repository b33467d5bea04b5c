/*
 * Fills the shared settings list with six personal data rows from the presenter's view model. Each
 * row is tagged with an EditDataContent constant, which is how a tap is traced back to its field.
 */
package com.nornelin.sensortag.app.edit_personal_data

import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.profile.InformationViewModel
import com.nornelin.sensortag.app.profile.SettingsAdapter

class EditPersonalDataAdapter(listener: Listener) : SettingsAdapter(listener) {

    /**
     * Adds no methods of its own, so the activity's listener depends on this adapter's type.
     */
    interface Listener : SettingsAdapter.Listener

    enum class EditDataContent : SettingsAdapter.InformationContent {
        EMAIL,
        DISCOMFORT,
        GENDER,
        AGE,
        COUNTRY,
        PROFESSION
    }

    fun setData(viewModel: EditPersonalDataPresenter.ViewModel) {
        // Clearing first means each call replaces the rows instead of adding to them.
        dataSet.clear()

        dataSet.add(InformationViewModel(null, R.string.profile_email_title, viewModel.email, EditDataContent.EMAIL))
        dataSet.add(InformationViewModel(null, R.string.profile_discomfort_title, viewModel.discomfort, EditDataContent.DISCOMFORT))
        dataSet.add(InformationViewModel(null, R.string.profile_gender_title, viewModel.gender, EditDataContent.GENDER))
        dataSet.add(InformationViewModel(null, R.string.profile_age_title, viewModel.age, EditDataContent.AGE))
        dataSet.add(InformationViewModel(null, R.string.profile_country_title, viewModel.country, EditDataContent.COUNTRY))
        dataSet.add(InformationViewModel(null, R.string.profile_profession_title, viewModel.profession, EditDataContent.PROFESSION))

        // All rows may have changed, so the whole list is redrawn.
        notifyDataSetChanged()
    }
}
