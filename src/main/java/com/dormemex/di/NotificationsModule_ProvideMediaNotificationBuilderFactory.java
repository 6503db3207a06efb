package com.dormemex.di;

import android.content.Context;

import com.dormemex.services.media.utils.MediaNotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a MediaNotificationBuilder from the Context provider. The module method runs again on
 * every get() unless the provider for this factory caches the result.
 */
public final class NotificationsModule_ProvideMediaNotificationBuilderFactory implements Factory<MediaNotificationBuilder> {
  private final Provider<Context> contextProvider;

  public NotificationsModule_ProvideMediaNotificationBuilderFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaNotificationBuilder get() {
    return provideMediaNotificationBuilder(contextProvider.get());
  }

  public static NotificationsModule_ProvideMediaNotificationBuilderFactory create(
      Provider<Context> contextProvider) {
    return new NotificationsModule_ProvideMediaNotificationBuilderFactory(contextProvider);
  }

  /**
   * A null builder throws here.
   */
  public static MediaNotificationBuilder provideMediaNotificationBuilder(Context context) {
    return Preconditions.checkNotNullFromProvides(NotificationsModule.INSTANCE.provideMediaNotificationBuilder(context));
  }
}
