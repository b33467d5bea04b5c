/*
 * Lists every gender value for selection. When one is picked, it stores that value in the shared
 * temporary onboarding repository before closing the screen with an empty result.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.Gender
import com.nornelin.sensortag.data.TemporaryOnboardingRepository
import com.nornelin.sensortag.util.NavigationHelper

class GenderModeOperator : ItemSelectionModeOperator {
    private val repository = TemporaryOnboardingRepository.sharedInstance()

    override val title: Int
        @StringRes
        get() = R.string.profile_gender_title

    private val navigator = NavigationHelper.navigator()

    override fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>) {
        // Unlike the age and discomfort lists, no id is filtered out here, so every value can be
        // chosen.
        listener.onSuccess(Gender.values().map { ItemSelectionViewModel(it.id, it.displayName) })
    }

    override fun handleClick(viewModel: ItemSelectionViewModel) {
        // An unknown id returns without storing anything or closing the screen.
        val value = Gender.values().firstOrNull { it.id == viewModel.id } ?: return
        repository.storeGender(value)
        navigator.finishWithResult(ItemSelectionActivity.ScreenResult())
    }

    override fun dispose() { // Pass
    }
}
