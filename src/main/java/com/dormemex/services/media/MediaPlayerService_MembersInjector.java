/*
 * Fills in the notification controller on a MediaPlayerService that already exists. injectMembers
 * takes one value from the provider and hands it to injectMediaNotificationController, which
 * assigns the field directly. The field stays unset until injectMembers has run, so the service
 * cannot rely on it before then.
 */
package com.dormemex.services.media;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPlayerService_MembersInjector implements MembersInjector<MediaPlayerService> {
  private final Provider<MediaNotificationController> mediaNotificationControllerProvider;

  public MediaPlayerService_MembersInjector(
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    this.mediaNotificationControllerProvider = mediaNotificationControllerProvider;
  }

  public static MembersInjector<MediaPlayerService> create(
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    return new MediaPlayerService_MembersInjector(mediaNotificationControllerProvider);
  }

  @Override
  public void injectMembers(MediaPlayerService instance) {
    injectMediaNotificationController(instance, mediaNotificationControllerProvider.get());
  }

  public static void injectMediaNotificationController(MediaPlayerService instance,
      MediaNotificationController mediaNotificationController) {
    // The assignment needs mediaNotificationController to be visible from this package in
    // MediaPlayerService, and a null argument is stored as given.
    instance.mediaNotificationController = mediaNotificationController;
  }
}
