/*
 * Dagger members injector for MainActivity. It holds a provider of MediaNotificationController
 * and, each time an activity is injected, asks the provider for a value and writes it into the
 * activity's field.
 */
package com.dormemex;

import com.dormemex.services.media.MediaNotificationController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MediaNotificationController> mediaNotificationControllerProvider;

  public MainActivity_MembersInjector(
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    this.mediaNotificationControllerProvider = mediaNotificationControllerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MediaNotificationController> mediaNotificationControllerProvider) {
    return new MainActivity_MembersInjector(mediaNotificationControllerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider's get() runs once per injectMembers call. The injected value is whatever the
    // provider returns at that moment.
    injectMediaNotificationController(instance, mediaNotificationControllerProvider.get());
  }

  public static void injectMediaNotificationController(MainActivity instance,
      MediaNotificationController mediaNotificationController) {
    // This is a direct field write from another class, so mediaNotificationController in
    // MainActivity must be at least package-visible, not private.
    instance.mediaNotificationController = mediaNotificationController;
  }
}
