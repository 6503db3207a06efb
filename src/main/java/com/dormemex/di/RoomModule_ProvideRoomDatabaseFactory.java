package com.dormemex.di;

import android.content.Context;

import com.dormemex.data.database.OasisDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Gets the OasisDatabase through the RoomModule instance, using the Context from its provider. No
 * reference to the result is kept here, so one shared database depends on how this factory is
 * wrapped.
 */
public final class RoomModule_ProvideRoomDatabaseFactory implements Factory<OasisDatabase> {
  private final RoomModule module;

  private final Provider<Context> contextProvider;

  public RoomModule_ProvideRoomDatabaseFactory(RoomModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OasisDatabase get() {
    return provideRoomDatabase(module, contextProvider.get());
  }

  public static RoomModule_ProvideRoomDatabaseFactory create(RoomModule module,
      Provider<Context> contextProvider) {
    return new RoomModule_ProvideRoomDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database throws here.
   */
  public static OasisDatabase provideRoomDatabase(RoomModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDatabase(context));
  }
}
