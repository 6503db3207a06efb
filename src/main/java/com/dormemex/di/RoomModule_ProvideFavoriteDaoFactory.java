package com.dormemex.di;

import com.dormemex.data.database.OasisDatabase;
import com.dormemex.data.features.favorite.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Uses the given RoomModule instance to get the FavoriteDao. The database is taken from its
 * provider on every get(), so sharing one database relies on that provider.
 */
public final class RoomModule_ProvideFavoriteDaoFactory implements Factory<FavoriteDao> {
  private final RoomModule module;

  private final Provider<OasisDatabase> oasisDatabaseProvider;

  public RoomModule_ProvideFavoriteDaoFactory(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    this.module = module;
    this.oasisDatabaseProvider = oasisDatabaseProvider;
  }

  @Override
  public FavoriteDao get() {
    return provideFavoriteDao(module, oasisDatabaseProvider.get());
  }

  public static RoomModule_ProvideFavoriteDaoFactory create(RoomModule module,
      Provider<OasisDatabase> oasisDatabaseProvider) {
    return new RoomModule_ProvideFavoriteDaoFactory(module, oasisDatabaseProvider);
  }

  /**
   * A null DAO from the module throws immediately.
   */
  public static FavoriteDao provideFavoriteDao(RoomModule instance, OasisDatabase oasisDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideFavoriteDao(oasisDatabase));
  }
}
