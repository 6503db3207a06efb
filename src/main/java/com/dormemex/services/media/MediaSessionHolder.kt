/*
 * Exposes one media session object for other components to share.
 */
package com.dormemex.services.media

import android.support.v4.media.session.MediaSessionCompat

interface MediaSessionHolder {
    val mediaSession: MediaSessionCompat
}
