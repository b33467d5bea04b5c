/*
 * Drives the screen where a user reviews and edits stored personal data. It loads the user, turns
 * each enum field into localized text through its displayName resource, and hands the result to
 * the view as one ViewModel. init does the first load from the onboarding store; after that
 * succeeds, reloads through onRestart or onRetry read through the information interactor instead.
 * Email is saved directly and patched into the cached ViewModel, while other fields open selection
 * screens. Validation is gated by the conditions checkbox, then an animation, then the user
 * update, which closes the screen on success.
 */
package com.nornelin.sensortag.app.edit_personal_data

import android.content.Intent
import android.net.Uri

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.category_selection.CategorySelectionActivity
import com.nornelin.sensortag.app.category_selection.CategorySelectionPresenter
import com.nornelin.sensortag.app.item_selection.ItemSelectionActivity
import com.nornelin.sensortag.app.item_selection.ItemSelectionPresenter
import com.nornelin.sensortag.core.interactor.CompletableInteractor
import com.nornelin.sensortag.core.interactor.GetOnboardingInformationInteractor
import com.nornelin.sensortag.core.interactor.Interactor
import com.nornelin.sensortag.core.interactor.LoadOnboardingInteractor
import com.nornelin.sensortag.core.interactor.UpdateOnboardingEmailInteractor
import com.nornelin.sensortag.core.interactor.UpdateUserInteractor
import com.nornelin.sensortag.core.model.User
import com.nornelin.sensortag.util.NavigationHelper
import com.nornelin.sensortag.util.Presenter
import com.nornelin.sensortag.util.helper.ErrorMapper

import me.aartikov.alligator.AndroidNavigator

class EditPersonalDataPresenter(view: EditPersonalDataViewContract) : Presenter<EditPersonalDataViewContract>(view) {

    /**
     * Holds only display strings, with every enum field already resolved to localized text.
     */
    data class ViewModel(
        val email: String,
        val discomfort: String,
        val gender: String,
        val age: String,
        val country: String,
        val profession: String
    )

    private val loadOnboardingInteractor = LoadOnboardingInteractor()
    private val getInformationInteractor = GetOnboardingInformationInteractor()
    private val updateUserInteractor = UpdateUserInteractor()
    private val updateEmailInteractor = UpdateOnboardingEmailInteractor()
    private val errorMapper = ErrorMapper()
    private val context = App.getContext()
    private val navigator: AndroidNavigator = NavigationHelper.navigator()

    /**
     * Last values shown; stays null until a load succeeds, so onEmail and onEmailChange show
     * nothing before then.
     */
    private var viewModel: ViewModel? = null
    /**
     * Set only after the first load succeeds; onRetry uses it to choose between a full init and a
     * reload.
     */
    private var initializationCompleted = false

    fun init() {
        // Validation starts disabled and is enabled only through onConditionsAcceptationChange
        // when the conditions box is checked.
        view.allowValidation(false)
        initializeData()
    }

    private fun initializeData() {
        view.displayLoading()

        loadOnboardingInteractor.execute(object : Interactor.Listener<User?> {
            override fun onSuccess(user: User?) {
                when(user) {
                    // A null user is sent through this listener's own onError, so the view shows
                    // the mapped message rather than failing on the fields below.
                    null -> onError(IllegalStateException("User should not be null"))
                    else -> {
                        viewModel = ViewModel(
                            email = user.email,
                            discomfort = context.getString(user.discomfort.displayName),
                            gender = context.getString(user.gender.displayName),
                            age = context.getString(user.ageRange.displayName),
                            country = context.getString(user.country.displayName),
                            profession = context.getString(user.profession.displayName)
                        )
                        // viewModel was just assigned, so the view is updated and the flag is set
                        // on this success path only.
                        viewModel?.let {
                            view.displayInformation(it)
                            initializationCompleted = true
                        }
                    }
                }
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        })
    }

    /**
     * Reloads the data when the screen comes back, e.g. after a selection screen changed a value;
     * it leaves initializationCompleted unchanged.
     */
    fun onRestart() {
        view.displayLoading()
        getInformationInteractor.execute(buildGetInformationListener())
    }

    private fun buildGetInformationListener(): Interactor.Listener<GetOnboardingInformationInteractor.Result> {
        return object : Interactor.Listener<GetOnboardingInformationInteractor.Result> {
            override fun onSuccess(result: GetOnboardingInformationInteractor.Result) {
                when {
                    // Any single missing field fails the whole reload; the !! below rely on this
                    // branch having excluded every null.
                    result.email == null ||
                    result.discomfort == null ||
                    result.gender == null ||
                    result.age == null ||
                    result.country == null ||
                    result.profession == null -> onError(IllegalStateException("Information incomplete"))

                    else -> {
                        viewModel = ViewModel(
                            email = result.email!!,
                            discomfort = context.getString(result.discomfort!!.displayName),
                            gender = context.getString(result.gender!!.displayName),
                            age = context.getString(result.age!!.displayName),
                            country = context.getString(result.country!!.displayName),
                            profession = context.getString(result.profession!!.displayName)
                        )
                        viewModel?.let { view.displayInformation(it) }
                    }
                }
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        }
    }

    fun onCancel() {
        navigator.finish()
    }

    fun onRetry() {
        // If the first load never succeeded, retrying repeats init, which also disables validation
        // again.
        if(initializationCompleted) onRestart() else init()
    }

    override fun dispose() {
        loadOnboardingInteractor.dispose()
        getInformationInteractor.dispose()
        updateUserInteractor.dispose()
        updateEmailInteractor.dispose()
        // The four interactors are released before the base class disposes.
        super.dispose()
    }

    fun onEmail() {
        viewModel?.let { view.onEmailChangeRequest(it.email) }
    }

    fun onEmailChange(newEmail: String) {
        updateEmailInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                // copy on a null viewModel yields null, so an email saved before any load succeeds
                // is not displayed.
                viewModel = viewModel?.copy(email = newEmail)
                viewModel?.let { view.displayInformation(it) }
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        }, newEmail)
    }

    fun onDiscomfort() {
        navigator.goForward(ItemSelectionActivity.Screen(ItemSelectionPresenter.Mode.DISCOMFORT))
    }

    fun onGender() {
        navigator.goForward(ItemSelectionActivity.Screen(ItemSelectionPresenter.Mode.GENDER))
    }

    fun onAge() {
        navigator.goForward(ItemSelectionActivity.Screen(ItemSelectionPresenter.Mode.AGE_RANGE))
    }

    fun onCountry() {
        navigator.goForward(CategorySelectionActivity.Screen(CategorySelectionPresenter.Mode.COUNTRY))
    }

    fun onProfession() {
        navigator.goForward(CategorySelectionActivity.Screen(CategorySelectionPresenter.Mode.PROFESSION))
    }

    fun onConditionsClick() {
        val url = App.getContext().getString(R.string.onboarding_conditions_url)

        // The conditions page opens only if some activity can handle a VIEW intent for the URL;
        // otherwise the click does nothing.
        if (Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(App.getContext().packageManager) != null) {
            NavigationHelper.navigator().goForward(NavigationHelper.WebScreen(url))
        }
    }

    fun onConditionsAcceptationChange(checked: Boolean) {
        view.allowValidation(checked)
    }

    fun onValidation() {
        // The user update waits for onValidationAnimationEnd, which follows the animation started
        // here.
        view.startValidationAnimation()
    }

    fun onValidationAnimationEnd() {
        view.displayLoading()
        // No data is passed to the update; on success the screen finishes, on failure the mapped
        // error is shown.
        updateUserInteractor.execute(object : CompletableInteractor.Listener {
            override fun onSuccess() {
                navigator.finish()
            }

            override fun onError(exception: Exception) {
                view.displayError(errorMapper.mapMessage(exception))
            }
        })
    }
}
