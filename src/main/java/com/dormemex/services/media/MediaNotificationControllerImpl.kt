/*
 * Builds and posts one playback notification under a fixed id, filling it from TrackService state
 * and the injected media session. startNotification creates the channel and promotes the given
 * service to foreground. updateNotification first pushes the current metadata and playback state
 * into the session, then reposts. Both go through showNowPlaying, which posts nothing until a
 * current track is set.
 */
package com.dormemex.services.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.graphics.asAndroidBitmap
import com.dormemex.services.TrackService
import com.dormemex.services.media.utils.MediaNotificationBuilder
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MediaNotificationControllerImpl @Inject constructor(
    private var notificationManager: NotificationManager,
    private var mediaSession: MediaSessionCompat,
    private var notificationBuilder: MediaNotificationBuilder,
    @ApplicationContext private var context: Context
) : MediaNotificationController {

    companion object {
        private const val CHANNEL_ID = "DormeMexChannelID"
        private const val CHANNEL_NAME = "DormeMexChannel"
        private const val NOTIFICATION_ID = 100
    }

    override fun startNotification(startingService: Service) {
        createNotificationChannel()
        // With no current track, this returns before startForeground, so the service is not
        // promoted.
        val notification = showNowPlaying() ?: return
        startingService.startForeground(NOTIFICATION_ID, notification)
    }

    override fun updateNotification() {
        mediaSession.setMetadata(composeMetadata())
        mediaSession.setPlaybackState(composePlaybackState())
        showNowPlaying()
    }

    override fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O (API 26), so older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW,
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun showNowPlaying(): Notification? {
        // currentTrack is read below, so this flag must confirm it is set first.
        if (!TrackService.currentTrackInitialized) return null
        val notification = notificationBuilder
            .setSessionToken(mediaSession.sessionToken)
            .setChannelId(CHANNEL_ID)
            .setIsPlaying(TrackService.isPlay)
            .setIsFavourite(TrackService.favorites.contains(TrackService.currentTrack))
            .setContentText(TrackService.currentTrack.name)
            .setLargeIcon(TrackService.currentTrack.bitmap?.asAndroidBitmap())
            .build()
        // Posting again with the same id replaces the existing notification instead of adding a
        // second one.
        notificationManager.notify(NOTIFICATION_ID, notification)
        return notification
    }

    private fun composeMetadata(): MediaMetadataCompat {
        return MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, TrackService.currentTrack.name)
            .putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                TrackService.currentTrack.bitmap?.asAndroidBitmap()
            )
            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1)
            .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1)
            .build()
    }

    private fun composePlaybackState(): PlaybackStateCompat {
        // Play-pause is always offered, plus pause while playing or play while paused. This
        // matches the state set below.
        val actions = if (TrackService.isPlay) {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE
        } else {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY
        }
        return PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(
                if (TrackService.isPlay) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                },
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                0f
            )
            .build()
    }
}
