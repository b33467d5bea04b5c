/*
 * Hosts a single list screen whose content depends on a selection mode. The presenter is
 * initialised with the Screen read from the launching intent, and it then pushes a title, a
 * loading state, an error or the items into the view. Row clicks are forwarded to the presenter,
 * and the retry action on the error state asks it to reload. The presenter is disposed in onStop.
 */
package com.nornelin.sensortag.app.item_selection

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import butterknife.ButterKnife
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.util.NavigationHelper
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_item_selection.*

class ItemSelectionActivity : BaseActivity(), ItemSelectionViewContract, ItemSelectionAdapter.Listener {
    // Navigation key for this screen; it carries the mode together with an optional id for the
    // presenter.
    data class Screen(val mode: ItemSelectionPresenter.Mode, val id: Int? = null) : me.aartikov.alligator.Screen, Serializable
    // Holds no data, so receiving it only signals that a selection was made.
    class ScreenResult : me.aartikov.alligator.ScreenResult, Serializable

    private val presenter = ItemSelectionPresenter(this)
    private val adapter = ItemSelectionAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_selection)

        ButterKnife.bind(this)

        setupToolbar(toolbar_item_selection, false)

        setupRecycler()

        // This runs after the recycler is attached, so any items the presenter delivers straight
        // away already have an adapter to go into.
        presenter.init(NavigationHelper.screenResolver().getScreen(this))
    }

    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }

    private fun setupRecycler() {
        recyclerview_item_selection.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview_item_selection.adapter = adapter
    }

    override fun setHeaderTitle(@StringRes title :Int) {
        toolbar_item_selection.setTitle(title)
    }

    override fun displayItems(values: Collection<ItemSelectionViewModel>) {
        adapter.setData(values)
        stateful_item_selection.showContent()
    }

    override fun displayLoading() {
        stateful_item_selection.showLoading()
    }

    override fun displayError(errorMessage: String) {
        stateful_item_selection.showError(errorMessage, View.OnClickListener {
            presenter.onRetry()
        })
    }

    override fun onItemClick(viewModel: ItemSelectionViewModel) {
        presenter.onItemClick(viewModel)
    }
}
