/*
 * Lists the discomfort values for selection. When one is picked, it stores that value in the
 * shared temporary onboarding repository and then closes the screen with an empty result.
 */
package com.nornelin.sensortag.app.item_selection

import android.support.annotation.StringRes
import com.nornelin.sensortag.R
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.Discomfort
import com.nornelin.sensortag.data.TemporaryOnboardingRepository
import com.nornelin.sensortag.util.NavigationHelper

class DiscomfortModeOperator : ItemSelectionModeOperator {
    private val repository = TemporaryOnboardingRepository.sharedInstance()

    override val title: Int
        @StringRes
        get() = R.string.profile_discomfort_title

    private val navigator = NavigationHelper.navigator()

    override fun getItems(listener: Interactor.Listener<in List<ItemSelectionViewModel>>) {
        // The value with id 0 is excluded, so it is never offered.
        listener.onSuccess(Discomfort.values().filter { it.id != 0 }.map {
            ItemSelectionViewModel(
                    it.id,
                    it.displayName
            )
        })
    }

    override fun handleClick(viewModel: ItemSelectionViewModel) {
        // A click whose id matches no value returns early, leaving both the repository and the
        // screen untouched.
        val value = Discomfort.values().firstOrNull { it.id == viewModel.id } ?: return
        repository.storeDiscomfort(value)
        navigator.finishWithResult(ItemSelectionActivity.ScreenResult())
    }

    override fun dispose() { // Pass
    }
}
