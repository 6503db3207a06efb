/*
 * Registers EqualizerViewModel with Hilt's view-model lookup. BindsModule puts the injected
 * instance into a map keyed by the class's fully-qualified name, and KeyModule adds that same name
 * to a key set.
 */
package com.dormemex.screens.equalizer.views;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EqualizerViewModel_HiltModules {
  private EqualizerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the injected EqualizerViewModel, exposed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("com.dormemex.screens.equalizer.views.EqualizerViewModel")
    public abstract ViewModel binds(EqualizerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      // This string must match the StringKey above character for character, so that the key set
      // and the map name the same entry.
      return "com.dormemex.screens.equalizer.views.EqualizerViewModel";
    }
  }
}
