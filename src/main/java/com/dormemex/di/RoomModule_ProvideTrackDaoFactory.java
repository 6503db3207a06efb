package com.dormemex.di;

import com.dormemex.data.database.OasisDatabase;
import com.dormemex.data.features.track.TrackDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Uses the given RoomModule instance to get the TrackDao. The database comes from its provider on
 * every get(), so reuse depends on that provider.
 */
public final class RoomModule_ProvideTrackDaoFactory implements Factory<TrackDao> {
  private final RoomModule module;

  private final Provider<OasisDatabase> oasisDatabaseProvider;

  public RoomModule_ProvideTrackDaoFactory(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    this.module = module;
    this.oasisDatabaseProvider = oasisDatabaseProvider;
  }

  @Override
  public TrackDao get() {
    return provideTrackDao(module, oasisDatabaseProvider.get());
  }

  public static RoomModule_ProvideTrackDaoFactory create(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    return new RoomModule_ProvideTrackDaoFactory(module, oasisDatabaseProvider);
  }

  /**
   * A null DAO from the module throws at once.
   */
  public static TrackDao provideTrackDao(RoomModule instance, OasisDatabase oasisDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrackDao(oasisDatabase));
  }
}
