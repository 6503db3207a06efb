/*
 * Gives MainActivity its dependency container and field injection. componentManager() lazily
 * creates one ActivityComponentManager, generatedComponent() returns that manager's component, and
 * inject() casts the component to MainActivity_GeneratedInjector to fill MainActivity's fields.
 * onCreate runs inject() before super.onCreate, so the fields are set before the base
 * ComponentActivity restores saved state. The default view-model factory wraps the base factory in
 * Hilt's activity factory.
 */
package com.dormemex;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MainActivity: its ActivityC comes from the application's SingletonC through the
 * retained component, and its fields are injected before the subclass's onCreate body runs.
 * View models from viewModels() are built by Hilt's factory.
 */
public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that reads it outside the lock in componentManager() sees a fully built
   * manager rather than a partly published one.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject() fill the fields at most once per instance, whichever caller reaches it first.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Checked again under the lock, because two threads that both read null outside it must not
    // each build a manager.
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
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
