package com.dormemex.di;

import com.dormemex.services.media.MediaNotificationController;
import com.dormemex.services.media.MediaNotificationControllerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds MediaNotificationControllerImpl to the MediaNotificationController interface. Each get()
 * pulls a value from the impl provider, so whether callers share one controller depends on that
 * provider's scoping.
 */
public final class NotificationsModule_ProvideNotificationControllerFactory implements Factory<MediaNotificationController> {
  private final Provider<MediaNotificationControllerImpl> notificationControllerProvider;

  public NotificationsModule_ProvideNotificationControllerFactory(
      Provider<MediaNotificationControllerImpl> notificationControllerProvider) {
    this.notificationControllerProvider = notificationControllerProvider;
  }

  @Override
  public MediaNotificationController get() {
    return provideNotificationController(notificationControllerProvider.get());
  }

  public static NotificationsModule_ProvideNotificationControllerFactory create(
      Provider<MediaNotificationControllerImpl> notificationControllerProvider) {
    return new NotificationsModule_ProvideNotificationControllerFactory(notificationControllerProvider);
  }

  /**
   * Static so it can be called without a factory instance. A null result throws.
   */
  public static MediaNotificationController provideNotificationController(
      MediaNotificationControllerImpl notificationController) {
    return Preconditions.checkNotNullFromProvides(NotificationsModule.INSTANCE.provideNotificationController(notificationController));
  }
}
