package com.dormemex.di;

import com.dormemex.services.media.MediaSessionHolder;
import com.dormemex.services.media.MediaSessionHolderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes MediaSessionHolderImpl under its MediaSessionHolder interface. The module is reached
 * through its static INSTANCE, so no module object is passed in.
 */
public final class MediaModule_ProvideMediaSessionHolderFactory implements Factory<MediaSessionHolder> {
  private final Provider<MediaSessionHolderImpl> mediaSessionHolderImplProvider;

  public MediaModule_ProvideMediaSessionHolderFactory(
      Provider<MediaSessionHolderImpl> mediaSessionHolderImplProvider) {
    this.mediaSessionHolderImplProvider = mediaSessionHolderImplProvider;
  }

  @Override
  public MediaSessionHolder get() {
    return provideMediaSessionHolder(mediaSessionHolderImplProvider.get());
  }

  public static MediaModule_ProvideMediaSessionHolderFactory create(
      Provider<MediaSessionHolderImpl> mediaSessionHolderImplProvider) {
    return new MediaModule_ProvideMediaSessionHolderFactory(mediaSessionHolderImplProvider);
  }

  /**
   * A null result from the module method throws at once rather than being handed to dependents.
   */
  public static MediaSessionHolder provideMediaSessionHolder(
      MediaSessionHolderImpl mediaSessionHolderImpl) {
    return Preconditions.checkNotNullFromProvides(MediaModule.INSTANCE.provideMediaSessionHolder(mediaSessionHolderImpl));
  }
}
