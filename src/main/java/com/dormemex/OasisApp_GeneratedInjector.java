/*
 * Interface through which the root component injects the OasisApp application's members.
 */
package com.dormemex;

public interface OasisApp_GeneratedInjector {
  void injectOasisApp(OasisApp oasisApp);
}
