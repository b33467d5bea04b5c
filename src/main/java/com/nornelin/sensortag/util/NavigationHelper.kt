/*
 * Keeps one navigator, built on NavigationFactory and created on first use, and exposes it through
 * static accessors that Java code can call directly. The screen resolver, result handler and
 * campaign detail Intent all come from this same factory and navigator. It also defines the two
 * screens that open outside apps.
 */
package com.nornelin.sensortag.util

import android.content.Context
import android.content.Intent

import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity

import kotlin.jvm.JvmStatic

import me.aartikov.alligator.ActivityResultHandler
import me.aartikov.alligator.AndroidNavigator
import me.aartikov.alligator.Screen
import me.aartikov.alligator.ScreenResolver

class NavigationHelper private constructor() {

    data class WebScreen(var url: String) : Screen

    data class FeedbackScreen(val feedbackAddress: String) : Screen

    companion object {

        /**
         * Shared by the navigator below and by getCampaignDetailIntent.
         */
        private val navigationFactory: NavigationFactory by lazy { NavigationFactory() }

        private val instance: AndroidNavigator by lazy {
            AndroidNavigator(navigationFactory)
        }

        @JvmStatic
        fun navigator() = NavigationHelper.instance

        @JvmStatic
        fun screenResolver(): ScreenResolver =
                instance.screenResolver

        @JvmStatic
        fun resultHandler(): ActivityResultHandler =
                instance.activityResultHandler

        @JvmStatic
        fun getCampaignDetailIntent(context: Context,
                                    screen: CampaignDetailsActivity.Screen): Intent {
            return navigationFactory.getDetailActivityIntent(context, screen)
        }
    }
}
