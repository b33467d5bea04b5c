/*
 * Hosts the final onboarding step, where the user picks a country and a profession, accepts the
 * data-use conditions and confirms. The activity forwards every tap to OnBoardingEndPresenter,
 * which owns the selection state, and draws whatever the presenter asks for through the view
 * contract.
 */
package com.nornelin.sensortag.app.onboarding_end

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import butterknife.ButterKnife

import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.SetupActivity
import com.nornelin.sensortag.util.helper.AnimatedButtonHelper
import com.nornelin.sensortag.util.helper.ConditionsHelper

import kotlinx.android.synthetic.main.activity_onboarding_end.*

class OnBoardingEndActivity : SetupActivity(), OnBoardingEndViewContract {

    private val presenter = OnBoardingEndPresenter(this)
    private val conditionsHelper = ConditionsHelper()
    private val animatedButtonHelper = AnimatedButtonHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_end)
        ButterKnife.bind(this)
        setupToolbar(top_container, false)
        setupInformationViews()
        setupConditions()
        // All three presenter flags are still false here, so init leaves the validation button
        // disabled until checkAdvancement and the checkbox say otherwise.
        presenter.init()
    }

    private fun setupInformationViews() {
        information_view_onboarding_country.setOnClickListener { presenter.onCountryClick() }
        information_view_onboarding_profession.setOnClickListener { presenter.onProfessionClick() }
        button_onboarding_validation.setOnClickListener { presenter.onValidation() }
    }

    private fun setupConditions() {
        checkbox_onboarding_conditions.setOnCheckedChangeListener { _, isChecked -> presenter.onConditionsAcceptationChange(isChecked) }

        textview_onboarding_conditions.text = conditionsHelper.getConditionsBody(
                R.string.accept_using_data_format,
                R.string.accept_using_data_bold_text,
                object : ConditionsHelper.Listener {
                    override fun onClick() = presenter.onConditionsClick()
                }
        )
        // Without LinkMovementMethod, clickable spans in the conditions text get no taps, so the
        // listener above would never fire.
        textview_onboarding_conditions.movementMethod = LinkMovementMethod.getInstance()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from a country or profession selection screen,
        // so the shown values and button state match the latest stored choices.
        presenter.checkAdvancement()
    }

    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }


    override fun updateCountry(country: String) = information_view_onboarding_country.setValue(country)

    override fun updateProfession(profession: String) = information_view_onboarding_profession.setValue(profession)

    override fun enableValidation(enable: Boolean) {
        button_onboarding_validation.isEnabled = enable
    }

    override fun startValidationAnimation() {
        // The presenter's user update starts only when this animation callback runs, not when the
        // button is tapped.
        animatedButtonHelper.launchAnimation(button_onboarding_validation) {
            presenter.onValidationAnimationEnd()
        }
    }

    override fun showContent() {
        stateful_onboarding_end.showContent()
    }

    override fun showLoading() {
        stateful_onboarding_end.showLoading()
    }

    override fun showError(errorMessage: String) {
        // Retry repeats the whole user update through the presenter.
        stateful_onboarding_end.showError(errorMessage, View.OnClickListener { presenter.onRetry() })
    }

    class Screen : me.aartikov.alligator.Screen
}
