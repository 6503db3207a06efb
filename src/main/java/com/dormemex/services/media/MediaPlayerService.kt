/*
 * Hilt-injected service that posts the playback notification in the foreground on each start and
 * refreshes it. It removes the notification when the app's task is removed.
 */
package com.dormemex.services.media

import android.content.Intent
import android.os.IBinder
import android.util.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MediaPlayerService : Hilt_MediaPlayerService() {

    @Inject
    lateinit var mediaNotificationController: MediaNotificationController

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("MediaPlayerService", "onStartCommand")
        mediaNotificationController.startNotification(this)
        // This runs after startNotification, so the session's metadata and playback state are set
        // and the notification is reposted.
        mediaNotificationController.updateNotification()

        // Returns whatever the base Service implementation chooses as the restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("MediaPlayerService", "onTaskRemoved")
        mediaNotificationController.cancelNotification()
        super.onTaskRemoved(rootIntent)
    }
}
