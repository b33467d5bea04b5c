/*
 * Shows the personal data fields as a tappable list, a conditions checkbox with clickable text and
 * a validation button, and forwards every user action to an EditPersonalDataPresenter that drives
 * the screen back through the EditPersonalDataViewContract methods. A tapped row reaches the
 * presenter through the adapter listener, chosen by the row's EditDataContent tag. The stateful
 * container shows loading, error or content as the presenter reports them. The presenter is
 * disposed in onStop and told about onRestart.
 */
package com.nornelin.sensortag.app.edit_personal_data

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.app.profile.SettingsAdapter
import com.nornelin.sensortag.util.dialog.EditDialog
import com.nornelin.sensortag.util.helper.AnimatedButtonHelper
import com.nornelin.sensortag.util.helper.ConditionsHelper
import kotlinx.android.synthetic.main.activity_edit_personal_data.*

class EditPersonalDataActivity : BaseActivity(), EditPersonalDataViewContract {

    class Screen : me.aartikov.alligator.Screen

    private val presenter = EditPersonalDataPresenter(this)
    private val adapter = EditPersonalDataAdapter(buildListener())

    private fun buildListener() = object : EditPersonalDataAdapter.Listener {

        override fun onClickInformation(content: SettingsAdapter.InformationContent) {

            // Only rows tagged with an EditDataContent can appear in this list, so any other
            // content stops the app here rather than being ignored.
            if (content !is EditPersonalDataAdapter.EditDataContent) {
                throw IllegalStateException("Unadapted content")
            }

            // The check above smart-casts content to the enum, so this when covers every constant
            // without an else branch and each row maps to exactly one presenter action.
            return when (content) {
                EditPersonalDataAdapter.EditDataContent.EMAIL -> presenter.onEmail()
                EditPersonalDataAdapter.EditDataContent.DISCOMFORT -> presenter.onDiscomfort()
                EditPersonalDataAdapter.EditDataContent.GENDER -> presenter.onGender()
                EditPersonalDataAdapter.EditDataContent.AGE -> presenter.onAge()
                EditPersonalDataAdapter.EditDataContent.COUNTRY -> presenter.onCountry()
                EditPersonalDataAdapter.EditDataContent.PROFESSION -> presenter.onProfession()
            }
        }
    }

    private val conditionsHelper = ConditionsHelper()
    private val animatedButtonHelper = AnimatedButtonHelper()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_personal_data)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_personal_info)
        setupToolbar(toolbar)

        setupRecycler()
        setupConditions()
        setupButton()

        // init runs only on a fresh creation and is skipped when the activity is rebuilt from a
        // saved state.
        if (savedInstanceState == null) {
            presenter.init()
        }
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(true)
        ViewCompat.setElevation(toolbar, resources.getDimension(R.dimen.toolbar_elevation))
    }

    private fun setupRecycler() {
        recyclerview_personal_info.layoutManager = LinearLayoutManager(this)
        recyclerview_personal_info.adapter = adapter
    }

    private fun setupConditions() {
        // Every toggle of the checkbox is reported to the presenter, which answers through
        // allowValidation to enable or disable the button.
        checkbox_personal_info.setOnCheckedChangeListener { _, isChecked ->
            presenter.onConditionsAcceptationChange(isChecked)
        }

        textview_personal_info.text = conditionsHelper.getConditionsBody(
                R.string.accept_using_data_format,
                R.string.accept_using_data_bold_text,
                object : ConditionsHelper.Listener {
                    override fun onClick() {
                        presenter.onConditionsClick()
                    }
                })
        // Without this movement method, the clickable part of the conditions text would not react
        // to taps, and onConditionsClick would never fire.
        textview_personal_info.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupButton() {
        button_personal_info.setOnClickListener {
            presenter.onValidation()
        }
    }

    override fun allowValidation(allowed: Boolean) {
        button_personal_info.isEnabled = allowed
    }

    override fun startValidationAnimation() {
        // The presenter hears about the end of the animation through this callback, so it can wait
        // for the animation to finish before acting.
        animatedButtonHelper.launchAnimation(button_personal_info) {
            presenter.onValidationAnimationEnd()
        }
    }

    override fun onRestart() {
        super.onRestart()
        presenter.onRestart()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_personal_data_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_cancel -> presenter.onCancel()
        }
        // The cancel action is forwarded, but the result still comes from the base class, so the
        // default menu handling keeps running for every item.
        return super.onOptionsItemSelected(item)
    }

    override fun displayInformation(viewModel: EditPersonalDataPresenter.ViewModel) {
        adapter.setData(viewModel)
        stateful_personal_info.showContent()
    }

    override fun displayLoading() {
        stateful_personal_info.showLoading()
    }

    override fun displayError(errorMessage: String) {
        // The error view gets a retry handler that hands control back to the presenter.
        stateful_personal_info.showError(errorMessage, View.OnClickListener {
            presenter.onRetry()
        })
    }

    override fun onStop() {
        // Disposing happens before the base onStop call, and onRestart later tells the presenter
        // that the screen is visible again.
        presenter.dispose()
        super.onStop()
    }

    override fun onEmailChangeRequest(email: String) {
        // The dialog opens on the current email and uses the same title string as its hint; only a
        // positive click sends the edited value to the presenter.
        EditDialog()
                .setTitle(getString(R.string.profile_email_title))
                .setHint(getString(R.string.profile_email_title))
                .setInitialValue(email)
                .setListener(object : EditDialog.EditDialogListener {
                    override fun onPositiveClick(value: String) {
                        presenter.onEmailChange(value)
                    }
                })
                .show(fragmentManager, null)
    }
}
