/*
 * Drives the profile screen: init shows loading and fetches the battery level through
 * GetBatteryLevelInteractor, and the navigation methods push the personal data, settings, credits
 * or feedback screens through the shared navigator. The view receives a string on either outcome,
 * so loading ends whenever the interactor reports back.
 */
package com.nornelin.sensortag.app.profile

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.CreditsActivity
import com.nornelin.sensortag.app.personal_data.PersonalDataActivity
import com.nornelin.sensortag.app.settings.SettingsActivity
import com.nornelin.sensortag.core.interactor.GetBatteryLevelInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter

class ProfilePresenter(view: ProfileViewContract) : Presenter<ProfileViewContract>(view) {

    private val context = App.getContext()
    private val navigator = NavigationHelper.navigator()
    private val interactor = GetBatteryLevelInteractor()

    fun init() {
        view.showLoading()

        interactor.execute(object : Interactor.Listener<String> {
            override fun onSuccess(result: String) {
                view.displayBatteryLevel(result)
            }

            override fun onError(exception: Exception) {
                // On failure a fallback resource string is shown instead of an error state, so the
                // menu rows still appear.
                view.displayBatteryLevel(context.getString(R.string.settings_battery_not_available))
            }
        })
    }

    override fun dispose() {
        // The interactor is disposed first, then the base presenter's own cleanup runs.
        interactor.dispose()
        super.dispose()
    }

    fun onFeedback() {
        val feedbackAddress = context.getString(R.string.feedback_address)
        navigator.goForward(NavigationHelper.FeedbackScreen(feedbackAddress))
    }

    fun onPersonalInfo() {
        navigator.goForward(PersonalDataActivity.Screen())
    }

    fun onSettings() {
        navigator.goForward(SettingsActivity.Screen())
    }

    fun onCredits() {
        navigator.goForward(CreditsActivity.Screen())
    }
}
