/*
 * Creates PlayerViewModel objects from five stored providers: the track, favorite, equalizer and
 * settings repositories and a media notification controller. Each get() call takes one value from
 * every provider and hands them to newInstance, which calls the constructor, so every call yields
 * a new view model. Whether the dependencies are shared is decided by the providers, not here.
 * create() is a static alternative to the constructor, and newInstance serves callers that already
 * hold all five dependencies.
 */
package com.dormemex.screens.player.views;

import com.dormemex.data.features.equalizer.EqualizerRepository;
import com.dormemex.data.features.favorite.FavoriteRepository;
import com.dormemex.data.features.settings.SettingsRepository;
import com.dormemex.data.features.track.TrackRepository;
import com.dormemex.services.media.MediaNotificationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * This is the same controller type that MediaPlayerService_MembersInjector writes into
   * MediaPlayerService, so both may receive one instance if its provider returns a shared object.
   */
  private final Provider<MediaNotificationController> mediaNotificationControllerProvider;

  public PlayerViewModel_Factory(Provider<TrackRepository> trackRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.mediaNotificationControllerProvider = mediaNotificationControllerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // All five providers are queried on each call, in the constructor's parameter order. Because
    // the five types are all different, an argument in the wrong position fails to compile instead
    // of silently mixing up dependencies.
    return newInstance(trackRepositoryProvider.get(), favoriteRepositoryProvider.get(), equalizerRepositoryProvider.get(), settingsRepositoryProvider.get(), mediaNotificationControllerProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<TrackRepository> trackRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    return new PlayerViewModel_Factory(trackRepositoryProvider, favoriteRepositoryProvider, equalizerRepositoryProvider, settingsRepositoryProvider, mediaNotificationControllerProvider);
  }

  public static PlayerViewModel newInstance(TrackRepository trackRepository,
      FavoriteRepository favoriteRepository, EqualizerRepository equalizerRepository,
      SettingsRepository settingsRepository,
      MediaNotificationController mediaNotificationController) {
    // Any null argument is passed straight to the constructor, because no check is made here.
    return new PlayerViewModel(trackRepository, favoriteRepository, equalizerRepository, settingsRepository, mediaNotificationController);
  }
}
