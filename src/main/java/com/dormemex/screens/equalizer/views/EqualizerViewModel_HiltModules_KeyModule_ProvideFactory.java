package com.dormemex.screens.equalizer.views;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EqualizerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EqualizerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EqualizerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The factory has no state, so only one instance is made. The holder delays creating it until
   * create() is first called, and JVM class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final EqualizerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EqualizerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
