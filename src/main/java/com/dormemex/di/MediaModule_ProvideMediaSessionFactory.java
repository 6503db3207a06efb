package com.dormemex.di;

import android.support.v4.media.session.MediaSessionCompat;

import com.dormemex.services.media.MediaSessionHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the MediaSessionCompat by asking the holder provider on every get(). Any reuse of one
 * session depends on the provider passed in, not on this class.
 */
public final class MediaModule_ProvideMediaSessionFactory implements Factory<MediaSessionCompat> {
  private final Provider<MediaSessionHolder> mediaSessionHolderProvider;

  public MediaModule_ProvideMediaSessionFactory(
      Provider<MediaSessionHolder> mediaSessionHolderProvider) {
    this.mediaSessionHolderProvider = mediaSessionHolderProvider;
  }

  @Override
  public MediaSessionCompat get() {
    return provideMediaSession(mediaSessionHolderProvider.get());
  }

  public static MediaModule_ProvideMediaSessionFactory create(
      Provider<MediaSessionHolder> mediaSessionHolderProvider) {
    return new MediaModule_ProvideMediaSessionFactory(mediaSessionHolderProvider);
  }

  /**
   * A null from the module method throws here instead of reaching callers.
   */
  public static MediaSessionCompat provideMediaSession(MediaSessionHolder mediaSessionHolder) {
    return Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.provideMediaSession(mediaSessionHolder));
  }
}
