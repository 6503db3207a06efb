/*
 * Contract for posting, refreshing and removing the playback notification.
 */
package com.dormemex.services.media

import android.app.Service

interface MediaNotificationController {
    fun startNotification(startingService: Service)
    fun updateNotification()
    fun cancelNotification()
}
