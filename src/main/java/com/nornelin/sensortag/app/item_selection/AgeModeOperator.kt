/*
 * Offers the age ranges as a selectable list. When one is picked, it stores that range in the
 * shared temporary onboarding repository and closes the screen with an empty result.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.AgeRange
import com.nornelin.sensortag.data.TemporaryOnboardingRepository
import com.nornelin.sensortag.util.NavigationHelper

class AgeModeOperator : ItemSelectionModeOperator {
    private val repository = TemporaryOnboardingRepository.sharedInstance()

    override val title: Int
        @StringRes
        get() = R.string.profile_age_title

    private val navigator = NavigationHelper.navigator()

    override fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>) {
        // The entry with id 0 is left out of the list, so it can never be picked here.
        listener.onSuccess(AgeRange.values().filter { it.id != 0 }.map {
            ItemSelectionViewModel(
                    it.id,
                    it.displayName
            )
        })
    }

    override fun handleClick(viewModel: ItemSelectionViewModel) {
        // An id that matches no range ends the click without storing anything or closing the
        // screen.
        val value = AgeRange.values().firstOrNull { it.id == viewModel.id } ?: return
        repository.storeAge(value)
        navigator.finishWithResult(ItemSelectionActivity.ScreenResult())
    }

    override fun dispose() { // Pass
    }
}
