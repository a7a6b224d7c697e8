// Stand-in for ExoMedia's OnPreparedListener (see ui.widget.VideoView).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
  void onPrepared();
}
