/*
 * Profile screen that connects a StatefulLayout, a toolbar, a vertical list and a feedback button
 * to ProfilePresenter. onCreate builds the views and then calls presenter.init, which shows the
 * loading state and later calls displayBatteryLevel to fill the adapter and reveal the content.
 * Menu row clicks go through the adapter listener to the presenter's navigation methods, and the
 * presenter is disposed in onStop.
 */
package com.nornelin.sensortag.app.profile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.Button

import com.gturedi.views.StatefulLayout
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity

class ProfileActivity : BaseActivity(), ProfileViewContract {

    class Screen : me.aartikov.alligator.Screen

    private val presenter = ProfilePresenter(this)

    private val adapter = ProfileAdapter(object : ProfileAdapter.Listener {
        override fun onClickMenu(content: SettingsAdapter.MenuContent) {
            // Only ProfileMenuContent values are expected here, and any other MenuContent throws
            // IllegalStateException rather than being silently ignored.
            if (content is ProfileAdapter.ProfileMenuContent) {
                when (content) {
                    ProfileAdapter.ProfileMenuContent.PERSONAL_INFO -> presenter.onPersonalInfo()
                    ProfileAdapter.ProfileMenuContent.SETTINGS -> presenter.onSettings()
                    ProfileAdapter.ProfileMenuContent.CREDITS -> presenter.onCredits()
                }
            } else {
                throw IllegalStateException()
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)
        val layout = findViewById<StatefulLayout>(R.id.stateful_profile)
        layout.setAnimationEnabled(false)

        setupToolbar(findViewById<Toolbar>(R.id.toolbar_profile), true)
        setupRecycler()
        setupButton()

        // init runs last, after the recycler and the layout exist, because it immediately calls
        // back into showLoading on this view.
        presenter.init()
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(R.id.recyclerview_profile).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview_profile).adapter = adapter
    }

    private fun setupButton() {
        findViewById<Button>(R.id.button_profile).setOnClickListener {
            presenter.onFeedback()
        }
    }

    override fun displayBatteryLevel(batteryLevel: String) {
        // setData rebuilds every row, then the layout switches from loading to content.
        adapter.setData(batteryLevel)
        findViewById<StatefulLayout>(R.id.stateful_profile).showContent()
    }

    override fun showLoading() {
        findViewById<StatefulLayout>(R.id.stateful_profile).showLoading()
    }

    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }
}
