/*
 * Declares the single method through which a component injects the fields of an existing
 * MediaPlayerService.
 */
package com.dormemex.services.media;

public interface MediaPlayerService_GeneratedInjector {
  void injectMediaPlayerService(MediaPlayerService mediaPlayerService);
}
