/*
 * Interface through which the activity-level component injects MainActivity's members.
 */
package com.dormemex;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
