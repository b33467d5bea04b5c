/*
 * Tracks whether a country, a profession and the conditions have been chosen, and enables
 * validation only when all three are. Country and profession come from the temporary onboarding
 * data, which is read again on every checkAdvancement call. The conditions flag follows the
 * checkbox. Validation first plays the view's animation, and the animation's end starts the user
 * update. That update shows loading, then either resets navigation to the start-off screen or
 * shows an error whose retry repeats the update.
 */
package com.nornelin.sensortag.app.onboarding_end

import android.content.Intent
import android.net.Uri

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.StartOffActivity
import com.nornelin.sensortag.app.category_selection.CategorySelectionActivity
import com.nornelin.sensortag.app.category_selection.CategorySelectionPresenter
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.GetTemporaryOnboardingDataInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.UpdateUserInteractor
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

class OnBoardingEndPresenter(view: OnBoardingEndViewContract) : Presenter<OnBoardingEndViewContract>(view) {

    private var isCountrySelected = false
    private var isProfessionSelected = false
    private var areConditionsAccepted = false

    /**
     * Uses the application context rather than the view to look up strings and resolve intents.
     */
    private val context = App.getContext()
    private val packageManager = context.packageManager

    private val updateUserInteractor = UpdateUserInteractor()
    private val getDataInteractor = GetTemporaryOnboardingDataInteractor()

    private val navigator = NavigationHelper.navigator()
    private val errorMapper = ErrorMapper()

    fun init() {
        view.showContent()
        updateValidationEnable()
    }

    fun onRetry() {
        updateUser()
    }

    fun onConditionsAcceptationChange(accepted: Boolean) {
        areConditionsAccepted = accepted
        updateValidationEnable()
    }

    private fun updateValidationEnable() {
        // For example, with country and profession loaded but the checkbox unchecked, this is
        // false and the button stays disabled.
        val enabled = isCountrySelected && isProfessionSelected && areConditionsAccepted
        view.enableValidation(enabled)
    }

    fun onConditionsClick() {
        val url = context.getString(R.string.onboarding_conditions_url)
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Opens the web screen only if some installed app can handle ACTION_VIEW for the
        // conditions URL. Otherwise the tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            navigator.goForward(NavigationHelper.WebScreen(url))
        }
    }

    fun onCountryClick() {
        navigator.goForward(CategorySelectionActivity.Screen(CategorySelectionPresenter.Mode.COUNTRY))
    }

    fun onProfessionClick() {
        navigator.goForward(CategorySelectionActivity.Screen(CategorySelectionPresenter.Mode.PROFESSION))
    }

    fun checkAdvancement() {
        getDataInteractor.execute(buildGetDataListener())
    }

    private fun buildGetDataListener(): Interactor.Listener<GetTemporaryOnboardingDataInteractor.Result> {
        return object : Interactor.Listener<GetTemporaryOnboardingDataInteractor.Result> {
            override fun onSuccess(result: GetTemporaryOnboardingDataInteractor.Result) {
                // A null country clears the flag but leaves any value already on screen as it is.
                result.country.let {
                    isCountrySelected = it != null
                    if (it != null) {
                        view.updateCountry(context.getString(it.displayName))
                    }
                }
                result.profession.let {
                    isProfessionSelected = it != null
                    if (it != null) {
                        view.updateProfession(context.getString(it.displayName))
                    }
                }
                // Checked again after both fields are read, so the button reflects the stored data
                // together with the current checkbox state.
                updateValidationEnable()
            }

            override fun onError(exception: Exception) {}
        }
    }

    fun onValidation() {
        view.startValidationAnimation()
    }

    fun onValidationAnimationEnd() {
        updateUser()
    }

    private fun updateUser() {
        // Loading is shown on the first attempt and on every retry, replacing any error state.
        view.showLoading()
        updateUserInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                // Resets navigation to the start-off screen instead of pushing it on top, which
                // ends the onboarding flow.
                navigator.reset(StartOffActivity.Screen())
            }

            override fun onError(exception: Exception) {
                view.showError(errorMapper.mapMessage(exception))
            }
        })
    }

    override fun dispose() {
        getDataInteractor.dispose()
        updateUserInteractor.dispose()
    }
}
