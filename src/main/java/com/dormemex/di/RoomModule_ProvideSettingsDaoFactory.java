package com.dormemex.di;

import com.dormemex.data.database.OasisDatabase;
import com.dormemex.data.features.settings.SettingsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Gets the SettingsDao through the given RoomModule instance. The database is fetched from its
 * provider on each get(), not held by this class.
 */
public final class RoomModule_ProvideSettingsDaoFactory implements Factory<SettingsDao> {
  private final RoomModule module;

  private final Provider<OasisDatabase> oasisDatabaseProvider;

  public RoomModule_ProvideSettingsDaoFactory(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    this.module = module;
    this.oasisDatabaseProvider = oasisDatabaseProvider;
  }

  @Override
  public SettingsDao get() {
    return provideSettingsDao(module, oasisDatabaseProvider.get());
  }

  public static RoomModule_ProvideSettingsDaoFactory create(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    return new RoomModule_ProvideSettingsDaoFactory(module, oasisDatabaseProvider);
  }

  /**
   * A null DAO throws here instead of surfacing later.
   */
  public static SettingsDao provideSettingsDao(RoomModule instance, OasisDatabase oasisDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsDao(oasisDatabase));
  }
}
