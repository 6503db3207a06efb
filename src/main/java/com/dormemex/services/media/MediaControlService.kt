/*
 * Turns notification button intents into calls on the shared view model held by
 * NotificationStateService, reading track data from TrackService. For next and previous, it
 * computes a scroll target from the current track id before the switch is requested. It then
 * scrolls the shared list state in a coroutine on the main thread. Intents whose action matches
 * none of the constants do nothing.
 */
package com.dormemex.services.media

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import com.dormemex.services.NotificationStateService
import com.dormemex.services.TrackService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaControlService : Service() {

    @Inject
    lateinit var mediaSession: MediaSessionCompat

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            handleIncomingActions(it)
        }
        // The system will not recreate the service with a null intent after killing it; a null
        // intent would be skipped by the let above anyway.
        return START_NOT_STICKY
    }

    private fun handleIncomingActions(intent: Intent) {
        when (intent.action) {
            ACTION_STOP_SERVICE -> {
                stopSelf()
            }
            ACTION_NEXT -> {
                // Read before performTrackNext is called. For example, id 4 gives target 5, and 10
                // tracks give maxSize 11.
                val scrollPosition = TrackService.currentTrack.id + 1
                val maxSize = TrackService.availableTracks.size + 1
                NotificationStateService.viewModel.performTrackNext()
                // scrollToItem suspends, so it runs in a new main-dispatcher coroutine; the scope
                // is neither kept nor cancelled.
                CoroutineScope(Dispatchers.Main).launch {
                    val listState = NotificationStateService.listState
                    // With 10 tracks and id 10, the target is 11, which equals maxSize, so the
                    // list wraps to the top. Targets 1 and 2 also scroll to the top.
                    if (scrollPosition == maxSize || scrollPosition == 1 || scrollPosition == 2) {
                        listState.scrollToItem(0, 0)
                    } else {
                        listState.scrollToItem(scrollPosition, 0)
                    }
                }
            }
            ACTION_PREV -> {
                val scrollPosition = TrackService.currentTrack.id - 1
                NotificationStateService.viewModel.performTrackPrev()

                CoroutineScope(Dispatchers.Main).launch {
                    val listState = NotificationStateService.listState
                    // For example, id 1 gives 0 and jumps to index availableTracks.size, the end
                    // of the list. Ids 2 and 3 go to the top, and id 6 scrolls to index 5.
                    when (scrollPosition) {
                        0 -> {
                            listState.scrollToItem(TrackService.availableTracks.size, 0)
                        }
                        1, 2 -> {
                            listState.scrollToItem(0, 0)
                        }
                        else -> {
                            listState.scrollToItem(scrollPosition, 0)
                        }
                    }
                }
            }
            ACTION_PLAY_PAUSE -> {
                NotificationStateService.viewModel.performPlayPause()
            }
            ACTION_FAVORITE -> {
                NotificationStateService.viewModel.changeFavorite(TrackService.currentTrack)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Action strings compared against intent.action in handleIncomingActions.
     */
    companion object {
        const val ACTION_STOP_SERVICE = "StopService"
        const val ACTION_PREV = "Prev"
        const val ACTION_PLAY_PAUSE = "PlayPause"
        const val ACTION_NEXT = "Next"
        const val ACTION_FAVORITE = "Favorite"
    }
}
