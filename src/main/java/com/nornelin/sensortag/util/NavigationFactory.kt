/*
 * Maps each screen class to the activity that shows it, so the navigation library can turn a
 * screen object into an Intent. Most screens map straight to an activity, while three also
 * register a result class for a typed result. Two screens, web and feedback, have no activity of
 * their own and build an implicit Intent for another app instead. All mappings are made in the
 * init block, so a screen must be registered there before any navigator can open it.
 */
package com.nornelin.sensortag.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.activity.CreditsActivity
import com.nornelin.sensortag.activity.HomeContainerActivity
import com.nornelin.sensortag.activity.StartOffActivity
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity
import com.nornelin.sensortag.app.category_selection.CategorySelectionActivity
import com.nornelin.sensortag.app.edit_personal_data.EditPersonalDataActivity
import com.nornelin.sensortag.app.feelings.FeelingActivity
import com.nornelin.sensortag.app.feelings_end.FeelingsEndActivity
import com.nornelin.sensortag.app.item_selection.ItemSelectionActivity
import com.nornelin.sensortag.app.onboarding_end.OnBoardingEndActivity
import com.nornelin.sensortag.app.personal_data.PersonalDataActivity
import com.nornelin.sensortag.app.profile.ProfileActivity
import com.nornelin.sensortag.app.settings.SettingsActivity

import me.aartikov.alligator.functions.ActivityConverter
import me.aartikov.alligator.functions.Function2
import me.aartikov.alligator.navigationfactories.RegistryNavigationFactory
import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation

internal class NavigationFactory : RegistryNavigationFactory() {

    init {
        registerActivity(OnBoardingEndActivity.Screen::class.java,
                OnBoardingEndActivity::class.java)
        // Registered for result: the extra class names the type ItemSelectionActivity sends back
        // to the screen that opened it.
        registerActivityForResult(ItemSelectionActivity.Screen::class.java,
                ItemSelectionActivity::class.java,
                ItemSelectionActivity.ScreenResult::class.java)
        registerActivity(CategorySelectionActivity.Screen::class.java,
                CategorySelectionActivity::class.java)
        registerActivity(StartOffActivity.Screen::class.java,
                StartOffActivity::class.java)
        registerActivity(ProfileActivity.Screen::class.java,
                ProfileActivity::class.java)
        registerActivity(PersonalDataActivity.Screen::class.java,
                PersonalDataActivity::class.java)
        registerActivity(EditPersonalDataActivity.Screen::class.java,
                EditPersonalDataActivity::class.java)
        registerActivity(SettingsActivity.Screen::class.java,
                SettingsActivity::class.java)
        registerActivity(CreditsActivity.Screen::class.java,
                CreditsActivity::class.java)
        registerActivityForResult(CampaignDetailsActivity.Screen::class.java,
                CampaignDetailsActivity::class.java,
                CampaignDetailsActivity.ScreenResult::class.java)
        registerActivity(FeelingActivity.Screen::class.java,
                FeelingActivity::class.java)
        registerActivityForResult(FeelingsEndActivity.Screen::class.java,
                FeelingsEndActivity::class.java,
                FeelingsEndActivity.ScreenResult::class.java)
        registerActivity(HomeContainerActivity.Screen::class.java,
                HomeContainerActivity::class.java)

        // No activity class is given, so the converter builds the Intent itself: ACTION_VIEW on
        // the parsed url, which lets whichever installed app handles that URI open it, such as a
        // browser for an https address.
        registerActivity(
                NavigationHelper.WebScreen::class.java, null,
                ActivityConverter(Function2 { context, screen ->
                    Intent(Intent.ACTION_VIEW,
                            Uri.parse((screen as NavigationHelper.WebScreen).url))
                }))

        registerActivity(NavigationHelper.FeedbackScreen::class.java, null,
                ActivityConverter(Function2 { _, screen ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // The single address is wrapped in an array because EXTRA_EMAIL expects a
                    // String array.
                    val recipients = arrayOf(
                            (screen as NavigationHelper.FeedbackScreen).feedbackAddress)
                    intent.putExtra(Intent.EXTRA_EMAIL, recipients)
                    // Subject and body come from string resources read through App.getContext(),
                    // not from the converter's context argument, which is unused here.
                    intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext()
                            .getString(R.string.feedback_subject))
                    intent.putExtra(Intent.EXTRA_TEXT, App.getContext()
                            .getString(R.string.feedback_message_body))

                    // With a plain-text type, the system can offer any app that accepts shared
                    // text, not only mail clients.
                    intent.type = MIME_TYPE
                    intent
                }))
    }

    fun getDetailActivityIntent(context: Context,
                                screen: CampaignDetailsActivity.Screen): Intent {

        // The cast holds because CampaignDetailsActivity.Screen is registered as an activity
        // above; registering it another way would make this throw ClassCastException.
        val implementation = getScreenImplementation(CampaignDetailsActivity.Screen::class.java)
                as ActivityScreenImplementation

        // Builds the Intent from the registered screen implementation without starting it, so the
        // caller decides how to launch it.
        return implementation.createIntent(context, screen, null)
    }

    companion object {
        private const val MIME_TYPE = "text/plain"
    }
}
