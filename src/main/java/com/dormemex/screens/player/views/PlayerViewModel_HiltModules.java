/*
 * Registers PlayerViewModel with Hilt's view model lookup in two halves. BindsModule puts the
 * injected view model into a map under its fully qualified class name, and KeyModule adds that
 * same name to a key set.
 */
package com.dormemex.screens.player.views;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("com.dormemex.screens.player.views.PlayerViewModel")
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      // This literal matches the StringKey on binds above, so renaming or moving the class means
      // updating both strings.
      return "com.dormemex.screens.player.views.PlayerViewModel";
    }
  }
}
