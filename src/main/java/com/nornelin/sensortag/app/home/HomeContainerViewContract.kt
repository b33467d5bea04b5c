/*
 * Callbacks the home presenter uses to show the campaign count and to begin analysing.
 */
package com.nornelin.sensortag.app.home

import com.nornelin.sensortag.util.ViewContract

interface HomeContainerViewContract : ViewContract {
    fun showCampaignCount(campaignCount: Int)
    fun onCampaignAnalyse()
}
