/*
 * Turns each incoming push data message into a notification that opens a campaign details screen.
 * The init block registers the campaign channel on Android O and later. onMessageReceived reads
 * the "id" and "name" payload entries, passes the id to buildPendingIntent, passes the name and
 * that intent to buildNotification, and posts the result.
 */
package com.nornelin.sensortag.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nornelin.sensortag.App
import com.nornelin.sensortag.R
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity
import com.nornelin.sensortag.util.NavigationHelper

class FirebaseMessageService: FirebaseMessagingService() {
    /**
     * Created on first access, which on Android O and later happens in the init block.
     */
    private val manager by lazy {
        App.getContext().getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = App.getContext().getString(R.string.campaign)
            val channel = NotificationChannel(CAMPAIGN_CHANNEL, channelName, NotificationManager.IMPORTANCE_DEFAULT)

            manager.createNotificationChannel(channel)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        val campaignId = Integer.valueOf(data["id"])
        val pendingIntent = buildPendingIntent(campaignId)
        val message = data["name"]
        val notification = buildNotification(message, pendingIntent)

        // The fixed ID means each new message replaces the previous notification instead of adding
        // another.
        NotificationManagerCompat.from(this).notify(CAMPAIGN_ID, notification)
    }

    private fun buildPendingIntent(campaignId: Int): PendingIntent {
        val screen = CampaignDetailsActivity.Screen(campaignId)
        val intent = NavigationHelper.getCampaignDetailIntent(this, screen)
        val stackBuilder = TaskStackBuilder.create(this)

        // Adds the parent activities declared for the target, so Back from campaign details
        // returns through them rather than leaving the app.
        stackBuilder.addNextIntentWithParentStack(intent)

        // With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused and its
        // extras are updated to the newest campaign.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Auto-cancel removes the notification once tapped, and the title is always the app name.
     */
    private fun buildNotification(message: String?, pendingIntent: PendingIntent): Notification {
        return NotificationCompat.Builder(this, CAMPAIGN_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
    }

    companion object {
        private const val CAMPAIGN_CHANNEL = "campaign"
        private const val CAMPAIGN_ID = 1
    }
}
