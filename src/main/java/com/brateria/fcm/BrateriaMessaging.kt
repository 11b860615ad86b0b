/*
 * Receives push messages and, only while a user id above zero is stored, turns the message's data
 * map into a high-priority notification. The data keys title and sub_title fill the visible text,
 * and every data entry is copied into a Bundle that the app turns into the intent the notification
 * opens. On Android O and later the notification channel is created on first use, before the
 * notification is built. When a new token arrives, it is stored, and topic subscriptions are
 * refreshed if a user is set and the token changed.
 */
package com.brateria.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.imageutil.UserPrefs
import app.subscription.TopicSubscriber
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brateria.common.BrateriaApp
import com.brateria.international.R
import kotlin.random.Random

class BrateriaMessaging : FirebaseMessagingService() {

    /**
     * Any exception from the prefs lookup or from building the notification is caught and printed,
     * so one bad message cannot crash the service.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // A zero or negative user id counts as signed out, and the message is dropped with no
            // notification.
            if (UserPrefs.getInstance(this).userId <= 0) {
                return
            }

            showNotification(remoteMessage.data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        UserPrefs.getInstance(this).run {
            // The stored token is compared before the next line overwrites it. Reversed, the two
            // would always match and the refresh would never run. Any non-zero user id passes
            // here, while onMessageReceived requires a positive one.
            if (userId != 0 && token != deviceToken) TopicSubscriber(this@BrateriaMessaging).refreshSubscriptions()
            deviceToken = token
        }
    }

    fun showNotification(data: Map<String, String>) {
        // The cast requires the application class to be BrateriaApp; any other class throws
        // ClassCastException before anything is posted.
        val mApp: BrateriaApp = application as BrateriaApp

        try {
            val notificationManager =
                mApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when its id is missing, so later messages reuse it
                // unchanged.
                if (notificationManager.getNotificationChannel(mApp.getString(R.string.ts_1)) == null) {
                    val notificationChannel = NotificationChannel(
                        mApp.getString(R.string.ts_1),
                        "ResearchCircle",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationChannel.run {
                        enableLights(true)
                        enableVibration(true)
                        shouldShowLights()
                        shouldVibrate()
                    }
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
        } catch (e: Exception) {
            // A failure while setting up the channel is only printed; building and posting the
            // notification below still go ahead.
            e.printStackTrace()
        }
        // Each key/value pair becomes a string extra, so the opened screen receives the whole
        // payload, title and sub_title included.
        val bundle = Bundle().apply {
            data.forEach {
                putString(
                    it.key,
                    it.value
                )
            }
        }
        val subTitle = data["sub_title"]
        val title = data["title"]
        val notifyManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(
            applicationContext, getString(
                R.string.ts_1
            )
        ).apply {
            // Maximum priority matters before Android O; from O on, the channel's IMPORTANCE_HIGH
            // decides.
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentTitle(title)
            setSmallIcon(R.drawable.notif_icn)
            setAutoCancel(true)
            setColor(
                ContextCompat.getColor(
                    this@BrateriaMessaging,
                    R.color.colorPrimary
                )
            )

            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.setBigContentTitle(title)

            setContentText(subTitle)
            bigTextStyle.bigText(subTitle)
            setStyle(bigTextStyle)

            val intent = mApp.buildIntentFromData(bundle)
            // CLEAR_TASK with NEW_TASK empties the existing task, so the screen that opens becomes
            // its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // A random request code per notification keeps each one's PendingIntent and payload
            // apart.
            setContentIntent(
                PendingIntent.getActivity(
                    this@BrateriaMessaging,
                    Random.nextInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            setStyle(bigTextStyle)
        }
        // A random id keeps each message as its own notification; an equal id would replace the
        // earlier one.
        notifyManager.notify(Random.nextInt(), builder.build())
    }
}
