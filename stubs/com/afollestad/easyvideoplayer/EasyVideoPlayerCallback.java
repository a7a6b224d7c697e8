// Stand-in for EasyVideoPlayer's callback, under the member names its callers use (see
// EasyVideoPlayer). Only d(player), at the end of the video, and onError are called.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoPlayerCallback {
  void a(EasyVideoPlayer player);

  void b(EasyVideoPlayer player);

  void c(EasyVideoPlayer player);

  /** The video has ended. */
  void d(EasyVideoPlayer player);

  void e(EasyVideoPlayer player);

  void onBuffering(int percent);

  void onError(EasyVideoPlayer player, Exception e);

  void a(EasyVideoPlayer player, Uri source);

  void b(EasyVideoPlayer player, Uri source);
}
