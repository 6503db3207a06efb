/*
 * Creates MediaSessionHolderImpl objects from a single Context provider. Each get() call asks the
 * provider for a context and passes it to newInstance, which calls the constructor, so every call
 * returns a new holder.
 */
package com.dormemex.services.media;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaSessionHolderImpl_Factory implements Factory<MediaSessionHolderImpl> {
  private final Provider<Context> contextProvider;

  public MediaSessionHolderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaSessionHolderImpl get() {
    // The context is fetched again on every call and is not cached in this factory.
    return newInstance(contextProvider.get());
  }

  public static MediaSessionHolderImpl_Factory create(Provider<Context> contextProvider) {
    return new MediaSessionHolderImpl_Factory(contextProvider);
  }

  public static MediaSessionHolderImpl newInstance(Context context) {
    return new MediaSessionHolderImpl(context);
  }
}
