/*
 * Creates one media session from the application context and marks it active at construction, so
 * it can receive transport controls straight away.
 */
package com.dormemex.services.media

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MediaSessionHolderImpl @Inject constructor(
    @ApplicationContext context: Context
) : MediaSessionHolder {

    override val mediaSession: MediaSessionCompat =
        MediaSessionCompat(context, SESSION_TAG).apply { isActive = true }

    companion object {
        const val SESSION_TAG = "DormeMexSessionTag"
    }
}
