// Stand-in for the EpMedia ffmpeg wrapper's input video (see EpEditor).
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
  final String path;
  float clipStart, clipDuration;
  final List<String> filters = new ArrayList<>();

  public EpVideo(String path) {
    this.path = path;
  }

  /** Keeps only durationSeconds of the video from startSeconds on. */
  public EpVideo clip(float startSeconds, float durationSeconds) {
    clipStart = startSeconds;
    clipDuration = durationSeconds;
    return this;
  }

  /** Adds an ffmpeg video filter; the filters run in the order added. */
  public EpVideo addFilter(String filter) {
    filters.add(filter);
    return this;
  }
}
