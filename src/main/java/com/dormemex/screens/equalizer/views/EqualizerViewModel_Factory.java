/*
 * Builds EqualizerViewModel instances for Dagger from two providers, one for the equalizer
 * repository and one for the track repository. get() resolves both providers and hands the results
 * to newInstance, which calls the constructor in the order equalizer then track. The static create
 * method only wraps the providers in a new factory.
 */
package com.dormemex.screens.equalizer.views;

import com.dormemex.data.features.equalizer.EqualizerRepository;
import com.dormemex.data.features.track.TrackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EqualizerViewModel_Factory implements Factory<EqualizerViewModel> {
  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  public EqualizerViewModel_Factory(Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
  }

  @Override
  public EqualizerViewModel get() {
    // Both providers are queried on every get(), so each new view model receives whatever
    // instances those providers return at that moment.
    return newInstance(equalizerRepositoryProvider.get(), trackRepositoryProvider.get());
  }

  public static EqualizerViewModel_Factory create(
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<TrackRepository> trackRepositoryProvider) {
    return new EqualizerViewModel_Factory(equalizerRepositoryProvider, trackRepositoryProvider);
  }

  /**
   * Builds directly from already-resolved repositories, bypassing the providers entirely.
   */
  public static EqualizerViewModel newInstance(EqualizerRepository equalizerRepository,
      TrackRepository trackRepository) {
    return new EqualizerViewModel(equalizerRepository, trackRepository);
  }
}
