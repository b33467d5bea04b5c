/*
 * Hosts the list of ongoing campaigns and serves as the view for CampaignPresenter. The presenter
 * fetches campaigns and calls back into displayLoading, displayCampaigns, displayEmptyState or
 * displayError, which switch the stateful container and toggle the empty group against the
 * recycler. Taps on a row pass from the view holder through the adapter's listener to
 * presenter.onCampaignClick. Data is fetched when the view is created and again on each resume,
 * and the presenter is disposed on each pause.
 */
package com.nornelin.sensortag.app.campaign

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nornelin.sensortag.R
import com.nornelin.sensortag.fragment.BaseFragment
import com.nornelin.sensortag.fragment.HomeFragment
import kotlinx.android.synthetic.main.activity_campaigns.view.*

class CampaignFragment: BaseFragment(), HomeFragment, CampaignViewContract {

    private val presenter = CampaignPresenter(this)
    // The listener reads presenter only when a row is clicked, and forwards that row's campaign id
    // for navigation.
    private val adapter = CampaignsAdapter(buildListener())

    private fun buildListener(): CampaignsAdapter.Listener {
        return object : CampaignsAdapter.Listener {
            override fun onClick(campaignId: Int) {
                presenter.onCampaignClick(campaignId)
            }
        }
    }

    // There is nothing to handle here, because getRightAction offers NONE.
    override fun onRightActionClicked(rightAction: HomeFragment.RightAction?) {
    }

    override fun getRightAction(): HomeFragment.RightAction? {
        return HomeFragment.RightAction.NONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_campaigns, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler gets its layout manager and adapter before presenter.init, so the first
        // fetch result lands in a list that is already attached.
        setupRecycler()
        presenter.init()
    }

    private fun setupRecycler() {
        view!!.recyclerview_campaigns.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.recyclerview_campaigns.adapter = adapter
    }

    // Showing content hides the empty group and reveals the recycler; displayEmptyState does the
    // reverse.
    override fun displayCampaigns(campaigns: List<CampaignPresenter.CampaignViewModel>) {
        adapter.setData(campaigns)
        view!!.group_campaigns_empty.visibility = View.GONE
        view!!.recyclerview_campaigns.visibility = View.VISIBLE
        view!!.stateful_campaigns.showContent()
    }

    override fun displayEmptyState() {
        view!!.group_campaigns_empty.visibility = View.VISIBLE
        view!!.recyclerview_campaigns.visibility = View.GONE
        view!!.stateful_campaigns.showContent()
    }

    override fun displayLoading() {
        view!!.stateful_campaigns.showLoading()
    }

    override fun displayError(errorMessage: String) {
        // Retry runs a new fetch, which shows the loading state again.
        view!!.stateful_campaigns.showError(errorMessage, View.OnClickListener {
            presenter.onRetry()
        })
    }

    override fun onPause() {
        // The presenter is disposed before the pause so that its interactor is disposed while the
        // fragment is paused; onResume then fetches again.
        presenter.dispose()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
