// Stand-in for the EpMedia ffmpeg wrapper's listener (see EpEditor).
package VideoHandle;

public interface OnEditorListener {
  void onSuccess();

  void onFailure();

  /** A fraction from 0 to 1. */
  void onProgress(float progress);
}
