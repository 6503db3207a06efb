/*
 * Gives a Service its dependency-injection component and injects the service's fields from it.
 * onCreate calls inject, which asks generatedComponent for the component. That call asks
 * componentManager, which creates the ServiceComponentManager on first use under a lock. The
 * component is then cast to the MediaPlayerService injector and handed this instance.
 */
package com.dormemex.services.media;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MediaPlayerService: its ServiceC is a child of the application's SingletonC, and its
 * fields are injected in onCreate, before onStartCommand can run.
 */
public abstract class Hilt_MediaPlayerService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked first null check in componentManager sees a manager that another
   * thread has fully built.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Later calls do nothing, so the fields are injected only once.
    if (!injected) {
      injected = true;
      ((MediaPlayerService_GeneratedInjector) this.generatedComponent()).injectMediaPlayerService(UnsafeCasts.<MediaPlayerService>unsafeCast(this));
    }
  }
}
