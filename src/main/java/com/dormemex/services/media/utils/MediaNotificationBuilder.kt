/*
 * Declares a chainable builder for a media playback notification: each setter stores one input and
 * returns the builder, and build turns the stored values into an Android Notification.
 */
package com.dormemex.services.media.utils

import android.app.Notification
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

public interface MediaNotificationBuilder {
    public fun setLargeIcon(largeIcon: Bitmap?): MediaNotificationBuilder

    public fun setContentText(text: String): MediaNotificationBuilder

    public fun setSessionToken(sessionToken: MediaSessionCompat.Token): MediaNotificationBuilder

    public fun setChannelId(channelId: String): MediaNotificationBuilder

    public fun setIsPlaying(isPlaying: Boolean): MediaNotificationBuilder

    public fun setIsFavourite(isFavourite: Boolean): MediaNotificationBuilder

    public fun build(): Notification
}
