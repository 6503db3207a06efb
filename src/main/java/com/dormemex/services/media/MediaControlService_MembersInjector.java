/*
 * Fills in the media session on a MediaControlService that already exists. injectMembers takes one
 * value from the provider and passes it to injectMediaSession, which assigns the field directly.
 * The field stays unset until injectMembers runs on that instance.
 */
package com.dormemex.services.media;

import android.support.v4.media.session.MediaSessionCompat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaControlService_MembersInjector implements MembersInjector<MediaControlService> {
  private final Provider<MediaSessionCompat> mediaSessionProvider;

  public MediaControlService_MembersInjector(Provider<MediaSessionCompat> mediaSessionProvider) {
    this.mediaSessionProvider = mediaSessionProvider;
  }

  public static MembersInjector<MediaControlService> create(
      Provider<MediaSessionCompat> mediaSessionProvider) {
    return new MediaControlService_MembersInjector(mediaSessionProvider);
  }

  @Override
  public void injectMembers(MediaControlService instance) {
    injectMediaSession(instance, mediaSessionProvider.get());
  }

  public static void injectMediaSession(MediaControlService instance,
      MediaSessionCompat mediaSession) {
    // A direct assignment needs mediaSession to be visible from this package in
    // MediaControlService, and a null argument is stored as given.
    instance.mediaSession = mediaSession;
  }
}
