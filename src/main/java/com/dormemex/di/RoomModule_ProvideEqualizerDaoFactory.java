package com.dormemex.di;

import com.dormemex.data.database.OasisDatabase;
import com.dormemex.data.features.equalizer.EqualizerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unlike the MediaModule factories, this holds a RoomModule instance, and the DAO comes from that
 * object's method. The database is fetched from its provider on each get().
 */
public final class RoomModule_ProvideEqualizerDaoFactory implements Factory<EqualizerDao> {
  private final RoomModule module;

  private final Provider<OasisDatabase> oasisDatabaseProvider;

  public RoomModule_ProvideEqualizerDaoFactory(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    this.module = module;
    this.oasisDatabaseProvider = oasisDatabaseProvider;
  }

  @Override
  public EqualizerDao get() {
    return provideEqualizerDao(module, oasisDatabaseProvider.get());
  }

  public static RoomModule_ProvideEqualizerDaoFactory create(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    return new RoomModule_ProvideEqualizerDaoFactory(module, oasisDatabaseProvider);
  }

  /**
   * A null DAO throws here rather than failing later in a caller.
   */
  public static EqualizerDao provideEqualizerDao(RoomModule instance, OasisDatabase oasisDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideEqualizerDao(oasisDatabase));
  }
}
