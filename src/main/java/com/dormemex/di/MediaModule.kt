/*
 * Binds MediaSessionHolderImpl as the app's MediaSessionHolder and exposes that holder's
 * mediaSession, so classes can inject the session directly.
 */
package com.dormemex.di

import android.support.v4.media.session.MediaSessionCompat
import com.dormemex.services.media.MediaSessionHolder
import com.dormemex.services.media.MediaSessionHolderImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One session holder, and so one MediaSessionCompat, for the whole app.
 */
@Module
@InstallIn(SingletonComponent::class)
object MediaModule {

    @Provides
    @Singleton
    fun provideMediaSessionHolder(mediaSessionHolderImpl: MediaSessionHolderImpl): MediaSessionHolder =
        mediaSessionHolderImpl

    /**
     * This binding is scoped as well, so holder.mediaSession is read once and the same session
     * object is reused for every injection.
     */
    @Provides
    @Singleton
    fun provideMediaSession(mediaSessionHolder: MediaSessionHolder): MediaSessionCompat =
        mediaSessionHolder.mediaSession
}
