/*
 * Shows one campaign's details. onCreate builds the layout, reads the navigation Screen that
 * carries the campaign id and passes it to the presenter. The presenter then drives the view
 * through the contract's display methods. A StatefulLayout switches between loading, error and
 * content. Both the error retry and a tap on the bottom bar call back into the presenter, and the
 * bar tap closes the screen with a result.
 */
package com.nornelin.sensortag.app.campaign_details

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gturedi.views.StatefulLayout
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.BaseActivity
import com.nornelin.sensortag.util.NavigationHelper
import java.io.Serializable
import me.aartikov.alligator.ScreenResolver

class CampaignDetailsActivity : BaseActivity(), CampaignDetailsViewContract {
    private val screenResolver: ScreenResolver = NavigationHelper.screenResolver()
    /**
     * The presenter is built with this activity as its view, so it can call the display methods as
     * soon as init runs.
     */
    private val presenter = CampaignDetailsPresenter(view = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign_details)

        // With animation off, switches between the loading, error and content states are
        // immediate.
        findViewById<StatefulLayout>(R.id.stateful_campaign_details).setAnimationEnabled(false)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_campaign_details), true)

        findViewById<LinearLayout>(R.id.linearlayout_campaign_details).setOnClickListener { presenter.onValidation() }

        // This must run after setContentView, because presenter.init calls displayLoading at once,
        // and that looks up views in this layout; the cast throws if the resolved screen is not a
        // Screen.
        val screen = screenResolver.getScreen(this) as Screen
        presenter.init(screen)
    }

    override fun displayCampaignDetails(viewModel: CampaignDetailsPresenter.CampaignDetailViewModel) {
        findViewById<TextView>(R.id.textview_campaign_details_dates).text = viewModel.dates
        findViewById<TextView>(R.id.textview_campaign_details_title).text = viewModel.title
        findViewById<TextView>(R.id.textview_campaign_details_instructions).text = viewModel.instructions

        // The view model holds color resource ids, so they are resolved to color values here
        // before being applied.
        val instructionColor = ContextCompat.getColor(this, viewModel.instructionBackgroundColor)
        findViewById<TextView>(R.id.textview_campaign_details_instructions).setBackgroundColor(instructionColor)

        val buttonColor = ContextCompat.getColor(this, viewModel.buttonBackgroundColor)
        findViewById<FrameLayout>(R.id.framelayout_campaign_details).setBackgroundColor(buttonColor)

        findViewById<StatefulLayout>(R.id.stateful_campaign_details).showContent()
    }

    override fun displayLoading() {
        findViewById<StatefulLayout>(R.id.stateful_campaign_details).showLoading()
    }

    override fun displayError(errorMessage: String) {
        // The retry click goes back to the presenter, which shows loading again and refetches.
        findViewById<StatefulLayout>(R.id.stateful_campaign_details).showError(errorMessage, View.OnClickListener { presenter.onRetry() })
    }

    /**
     * Returned to the calling screen on validation; the id is nullable because the presenter's
     * stored id is.
     */
    data class ScreenResult(val campaignId: Int?) : me.aartikov.alligator.ScreenResult, Serializable
    data class Screen(val campaignId: Int) : me.aartikov.alligator.Screen, Serializable
}
