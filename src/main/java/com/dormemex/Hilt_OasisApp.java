/*
 * Makes this Application the owner of the app-wide component. The ApplicationComponentManager
 * calls the supplier when the component is first demanded, building SingletonC with this
 * Application as its context module. generatedComponent() returns that component, and onCreate
 * injects OasisApp's fields before super.onCreate runs.
 */
package com.dormemex;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of OasisApp: holds the root SingletonC, built on first use with this Application as the
 * application context, and injects OasisApp in onCreate.
 */
public abstract class Hilt_OasisApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Keeps hiltInternalInject() to one injection per instance, even if it is called again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Hilt_OasisApp.this is passed here, not the anonymous supplier, so the module receives the
      // Application itself as the context.
      return DaggerOasisApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_OasisApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((OasisApp_GeneratedInjector) generatedComponent()).injectOasisApp(UnsafeCasts.<OasisApp>unsafeCast(this));
    }
  }
}
