/*
 * Loads the current user through an interactor and turns it into display strings for the personal
 * data view. It reports loading, content or mapped error messages through the view contract. The
 * initial load, retry and restart all share one fetch path. Dispose cancels the interactor, and
 * onEdit navigates away from the screen.
 */
package com.nornelin.sensortag.app.personal_data

import com.nornelin.sensortag.App
import com.nornelin.sensortag.app.edit_personal_data.EditPersonalDataActivity
import com.nornelin.sensortag.core.interactor.GetUserInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper
import me.aartikov.alligator.AndroidNavigator

class PersonalDataPresenter(view: PersonalDataViewContract) : Presenter<PersonalDataViewContract>(view) {

    /**
     * Application context, used to resolve the string resources behind each user field's
     * displayName.
     */
    private val context = App.getContext()

    private val navigator: AndroidNavigator = NavigationHelper.navigator()
    private val getUserInteractor = GetUserInteractor()
    private val errorMapper = ErrorMapper()

    fun init() {
        fetchData()
    }

    private fun fetchData() {
        // Loading is shown before the request starts, so the view leaves any earlier error or
        // content state.
        view.onLoading()

        getUserInteractor.execute(object : Interactor.Listener<User?> {
            override fun onSuccess(data: User?) {
                if (data != null) {
                    val email = data.email
                    // Each profile field holds a displayName string resource id, resolved here so
                    // the view model carries only plain text.
                    val discomfort = context.getString(data.discomfort.displayName)
                    val gender = context.getString(data.gender.displayName)
                    val age = context.getString(data.ageRange.displayName)
                    val country = context.getString(data.country.displayName)
                    val profession = context.getString(data.profession.displayName)
                    val viewModel = PersonalDataViewModel(
                            email = email,
                            discomfort = discomfort,
                            gender = gender,
                            age = age,
                            country = country,
                            profession = profession
                    )
                    view.displayInformation(viewModel)
                } else {
                    // This calls the listener's own onError, so a null user reaches the view
                    // through the error mapper like any failed request.
                    onError(IllegalStateException("User should not be null"))
                }
            }

            override fun onError(exception: Exception) {
                view.onError(errorMapper.mapMessage(exception))
            }
        })
    }

    fun onRetry() {
        fetchData()
    }

    override fun dispose() {
        // Stops the pending user request before the base presenter's own cleanup runs.
        getUserInteractor.dispose()
        super.dispose()
    }

    fun onRestart() {
        fetchData()
    }

    fun onEdit() {
        navigator.goForward(EditPersonalDataActivity.Screen())
    }

    data class PersonalDataViewModel(
            val email: String,
            val discomfort: String,
            val gender: String,
            val age: String,
            val country: String,
            val profession: String
    )
}
