/*
 * Creates MediaNotificationControllerImpl objects from four stored providers: a notification
 * manager, a media session, a notification builder and a context. Each get() call pulls one value
 * from every provider and passes them to newInstance, which calls the constructor, so each call
 * returns a new controller. The media session provider type is also the one
 * MediaControlService_MembersInjector uses, so the controller and the service can end up holding
 * the same session if that provider returns a shared object.
 */
package com.dormemex.services.media;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.dormemex.services.media.utils.MediaNotificationBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaNotificationControllerImpl_Factory implements Factory<MediaNotificationControllerImpl> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<MediaSessionCompat> mediaSessionProvider;

  private final Provider<MediaNotificationBuilder> notificationBuilderProvider;

  /**
   * The Context comes last in the constructor's parameter list, which is why it is requested last
   * in get().
   */
  private final Provider<Context> contextProvider;

  public MediaNotificationControllerImpl_Factory(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<MediaSessionCompat> mediaSessionProvider,
      Provider<MediaNotificationBuilder> notificationBuilderProvider,
      Provider<Context> contextProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.mediaSessionProvider = mediaSessionProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaNotificationControllerImpl get() {
    // The four providers are asked in the constructor's parameter order. Their types all differ,
    // so an argument in the wrong position is a compile error.
    return newInstance(notificationManagerProvider.get(), mediaSessionProvider.get(), notificationBuilderProvider.get(), contextProvider.get());
  }

  public static MediaNotificationControllerImpl_Factory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<MediaSessionCompat> mediaSessionProvider,
      Provider<MediaNotificationBuilder> notificationBuilderProvider,
      Provider<Context> contextProvider) {
    return new MediaNotificationControllerImpl_Factory(notificationManagerProvider, mediaSessionProvider, notificationBuilderProvider, contextProvider);
  }

  public static MediaNotificationControllerImpl newInstance(
      NotificationManager notificationManager, MediaSessionCompat mediaSession,
      MediaNotificationBuilder notificationBuilder, Context context) {
    // newInstance also lets callers that already hold the four dependencies build a controller
    // without any providers.
    return new MediaNotificationControllerImpl(notificationManager, mediaSession, notificationBuilder, context);
  }
}
