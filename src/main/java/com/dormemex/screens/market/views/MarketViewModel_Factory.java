/*
 * Creates MarketViewModel objects from two stored providers, one for the track repository and one
 * for the settings repository. Each get() call asks both providers for a value and passes them to
 * newInstance, which calls the constructor, so every call returns a new view model while the
 * providers decide whether the repositories are shared.
 */
package com.dormemex.screens.market.views;

import com.dormemex.data.features.settings.SettingsRepository;
import com.dormemex.data.features.track.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketViewModel_Factory implements Factory<MarketViewModel> {
  private final Provider<TrackRepository> trackRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MarketViewModel_Factory(Provider<TrackRepository> trackRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MarketViewModel get() {
    // Both providers are asked again on every call, in the constructor's parameter order: track
    // first, then settings.
    return newInstance(trackRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static MarketViewModel_Factory create(
      Provider<TrackRepository> trackRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MarketViewModel_Factory(trackRepositoryProvider, settingsRepositoryProvider);
  }

  public static MarketViewModel newInstance(TrackRepository trackRepository,
      SettingsRepository settingsRepository) {
    return new MarketViewModel(trackRepository, settingsRepository);
  }
}
