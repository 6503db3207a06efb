/*
 * Builds the media-control notification from values kept in mutable fields that the setters fill.
 * build reads every field, so text, session token and channel id must be set before it is called,
 * or the lateinit access throws. Each button becomes a PendingIntent that starts
 * MediaControlService with an action string, and tapping the notification body opens MainActivity.
 * Values persist between build calls on the same instance, so later builds reuse anything not set
 * again.
 */
package com.dormemex.services.media.utils

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat as MediaNotificationCompat

import com.dormemex.MainActivity
import com.dormemex.R
import com.dormemex.services.media.MediaControlService

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

public class MediaNotificationBuilderImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : MediaNotificationBuilder {
    private var largeIcon: Bitmap? = null
    /**
     * Stays uninitialized until setContentText runs; build fails if it is still unset.
     */
    private lateinit var text: String
    private lateinit var sessionToken: MediaSessionCompat.Token
    private var isPlaying: Boolean = false
    private var isFavourite: Boolean = false
    private lateinit var channelId: String

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
     */
    private fun getPendingIntentFlag(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    override fun setLargeIcon(largeIcon: Bitmap?): MediaNotificationBuilder {
        this.largeIcon = largeIcon
        return this
    }

    override fun setContentText(text: String): MediaNotificationBuilder {
        this.text = text
        return this
    }

    override fun setSessionToken(sessionToken: MediaSessionCompat.Token): MediaNotificationBuilder {
        this.sessionToken = sessionToken
        return this
    }

    override fun setChannelId(channelId: String): MediaNotificationBuilder {
        this.channelId = channelId
        return this
    }

    override fun setIsPlaying(isPlaying: Boolean): MediaNotificationBuilder {
        this.isPlaying = isPlaying
        return this
    }

    override fun setIsFavourite(isFavourite: Boolean): MediaNotificationBuilder {
        this.isFavourite = isFavourite
        return this
    }

    /**
     * The play/pause icon and the ongoing flag both follow isPlaying, so the builder must be
     * called again after a state change to refresh the notification.
     */
    override fun build(): Notification {
        // Compact view shows the actions at positions 1 and 2 (play/pause and next)
        val mediaStyle = MediaNotificationCompat.MediaStyle()
            .setMediaSession(sessionToken)
            .setShowCancelButton(false)
            .setShowActionsInCompactView(1, 2)

        // Button indices come from the addAction order below, not from these declarations: prev 0,
        // play/pause 1, next 2, favourite 3; reordering addAction calls shifts which buttons the
        // compact view shows.
        val playPauseAction    = createAction(MediaControlService.ACTION_PLAY_PAUSE, if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
        val prevAction         = createAction(MediaControlService.ACTION_PREV, R.drawable.ic_prev)
        val nextAction         = createAction(MediaControlService.ACTION_NEXT, R.drawable.ic_next)
        val favouriteAction    = createAction(MediaControlService.ACTION_FAVORITE, if (isFavourite) R.drawable.ic_like else R.drawable.ic_like_empty)

        // The channel id is given both to the constructor and to setChannelId; both use the same
        // value.
        return NotificationCompat.Builder(context, channelId)
            .setChannelId(channelId)
            .setAutoCancel(false)
            .setStyle(mediaStyle)
            .setColorized(false)
            .setSmallIcon(R.drawable.ic_app_logo)
            .setLargeIcon(largeIcon)
            .setContentText(text)
            .addAction(prevAction)
            .addAction(playPauseAction)
            .addAction(nextAction)
            .addAction(favouriteAction)
            .setOngoing(isPlaying)
            .setContentIntent(createContentIntent())
            .build()
    }

    /**
     * Every action uses request code 0, so the PendingIntents differ only by the intent action;
     * two actions sharing one tag would share, and overwrite, one PendingIntent.
     */
    private fun createAction(actionTag: String, iconId: Int): NotificationCompat.Action {
        val intent = Intent(context, MediaControlService::class.java).apply {
            action = actionTag
        }

        val pendingIntent = PendingIntent.getService(
            context,
            0,
            intent,
            getPendingIntentFlag()
        )

        // The title is null, so the button shows only its icon.
        return NotificationCompat.Action.Builder(iconId, null, pendingIntent).build()
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)

        return PendingIntent.getActivity(
            context,
            0,
            intent,
            getPendingIntentFlag()
        )
    }
}
