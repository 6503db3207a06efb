package com.dormemex.screens.market.views;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so one shared instance serves every caller. InstanceHolder delays creating it
 * until create() first runs.
 */
public final class MarketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MarketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws at once if the module returns null, so a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(MarketViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MarketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
