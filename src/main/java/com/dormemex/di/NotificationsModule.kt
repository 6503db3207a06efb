/*
 * Supplies the pieces that media notifications need. These are the system NotificationManager,
 * taken from the application context, a MediaNotificationBuilderImpl built on that context, and
 * MediaNotificationControllerImpl bound as the controller. None of these bindings is scoped.
 */
package com.dormemex.di

import android.app.NotificationManager
import android.content.Context
import com.dormemex.services.media.MediaNotificationController
import com.dormemex.services.media.MediaNotificationControllerImpl
import com.dormemex.services.media.utils.MediaNotificationBuilder
import com.dormemex.services.media.utils.MediaNotificationBuilderImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object NotificationsModule {

    /**
     * Unscoped, so getSystemService is called again each time a NotificationManager is injected.
     */
    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Every injection site gets its own new MediaNotificationBuilderImpl, because nothing here
     * caches it.
     */
    @Provides
    fun provideMediaNotificationBuilder(@ApplicationContext context: Context): MediaNotificationBuilder =
        MediaNotificationBuilderImpl(context)

    /**
     * The instance this returns is whatever MediaNotificationControllerImpl's own injection
     * yields.
     */
    @Provides
    fun provideNotificationController(notificationController: MediaNotificationControllerImpl): MediaNotificationController =
        notificationController
}
