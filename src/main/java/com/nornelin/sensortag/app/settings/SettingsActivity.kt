/*
 * Hosts the settings screen as the view side of SettingsPresenter. The presenter calls the display
 * methods to switch between the loading, error and content states. User actions from the switch
 * list, the reconnection button and the error retry are sent back to it. The adapter's listener
 * turns switch toggles into presenter calls.
 */
package com.nornelin.sensortag.app.settings

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.app.profile.SettingsAdapter
import com.nornelin.sensortag.fragment.dialog.ReconnectionErrorDialog

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity(), SettingsViewContract {

    private val presenter = SettingsPresenter(this)
    // presenter is declared first, so it is already set when the listener built here is created.
    // The listener reads it only when a switch changes.
    private val adapter = NewSettingsAdapter(buildListener())

    private fun buildListener() = object : NewSettingsAdapter.Listener {
        override fun onChangeSwitch(content: SettingsAdapter.SwitchContent, newValue: Boolean) {
            // Only this adapter's enum is expected here; any other SwitchContent is treated as a
            // programming error.
            if (content !is NewSettingsAdapter.SettingsSwitchContent) {
                throw IllegalStateException("Illegal content")
            }
            when (content) {
                NewSettingsAdapter.SettingsSwitchContent.TEMPERATURE_UNIT -> presenter.onUnitChange(newValue)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_settings), true)
        // The list and button are wired before presenter.init, so any display call made from it
        // finds them ready.
        setupRecycler()
        setupButton()
        presenter.init()
    }

    private fun setupRecycler() {
        recyclerview_settings.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview_settings.adapter = adapter
    }

    private fun setupButton() {
        button_settings.setOnClickListener { presenter.onReconnection() }
    }

    override fun onStop() {
        // Releases the presenter on every stop, before the superclass handles the stop.
        presenter.dispose()
        super.onStop()
    }

    // Updates the list and button before showing the content state.
    override fun displaySettings(viewModel: SettingsPresenter.SettingsViewModel) {
        adapter.setDataSet(isFahrenheitSelected = viewModel.isFahrenheitSelected)
        button_settings.isEnabled = viewModel.isReconnectionEnabled
        stateful_settings.showContent()
    }

    override fun displayLoading() {
        stateful_settings.showLoading()
    }

    override fun displayError(errorMessage: String) {
        stateful_settings.showError(errorMessage, View.OnClickListener { presenter.onRetry() })
    }

    override fun displayReconnectionSuccess() {
        AlertDialog.Builder(this)
                .setMessage(R.string.reconnection_success)
                .show()
    }

    override fun displayReconnectionFailure() {
        ReconnectionErrorDialog().show(supportFragmentManager, null)
    }

    class Screen : me.aartikov.alligator.Screen
}
