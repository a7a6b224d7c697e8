// Stand-in for the EpMedia ffmpeg wrapper: each call runs Debian's ffmpeg (found on the PATH) in
// a background thread and reports to its listener on the main thread: onProgress as ffmpeg
// reports its time, then onSuccess when ffmpeg exits with 0, onFailure otherwise.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

  private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

  public static class OutputOption {
    final String outPath;
    int width, height;
    public int frameRate;
    /** In Mbit/s. */
    public int bitRate;

    public OutputOption(String outPath) {
      this.outPath = outPath;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    List<String> rates() {
      List<String> args = new ArrayList<>();
      if (frameRate > 0) {
        args.addAll(Arrays.asList("-r", "" + frameRate));
      }
      if (bitRate > 0) {
        args.addAll(Arrays.asList("-b:v", bitRate + "M"));
      }
      args.add(outPath);
      return args;
    }
  }

  /** The video's clip, through its filters and the option's size, into the option's path. */
  public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
    List<String> args = new ArrayList<>(Arrays.asList("-y"));
    if (video.clipDuration > 0) {
      args.addAll(Arrays.asList("-ss", "" + video.clipStart, "-t", "" + video.clipDuration));
    }
    args.addAll(Arrays.asList("-i", video.path));
    List<String> filters = new ArrayList<>(video.filters);
    if (option.width > 0 && option.height > 0) {
      filters.add("scale=" + option.width + ":" + option.height);
    }
    if (!filters.isEmpty()) {
      args.addAll(Arrays.asList("-vf", String.join(",", filters)));
    }
    args.addAll(option.rates());
    run(() -> args, video.clipDuration, listener);
  }

  /**
   * The videos one after another, each fitted to the option's size and frame rate; the sound is
   * kept when every video has some.
   */
  public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
    run(() -> {
      boolean sound = true;
      for (EpVideo video : videos) {
        sound &= hasAudio(video.path);
      }
      String fit = "setsar=1";
      if (option.width > 0 && option.height > 0) {
        String size = option.width + ":" + option.height;
        fit = "scale=" + size + ":force_original_aspect_ratio=decrease,pad=" + size + ":(ow-iw)/2:(oh-ih)/2," + fit;
      }
      if (option.frameRate > 0) {
        fit += ",fps=" + option.frameRate;
      }
      List<String> args = new ArrayList<>(Arrays.asList("-y"));
      StringBuilder graph = new StringBuilder();
      StringBuilder parts = new StringBuilder();
      for (int i = 0; i < videos.size(); i++) {
        args.addAll(Arrays.asList("-i", videos.get(i).path));
        graph.append("[").append(i).append(":v]").append(fit).append("[v").append(i).append("];");
        parts.append("[v").append(i).append("]");
        if (sound) {
          graph.append("[").append(i).append(":a]aformat=sample_rates=44100:channel_layouts=stereo[a").append(i).append("];");
          parts.append("[a").append(i).append("]");
        }
      }
      graph.append(parts).append("concat=n=").append(videos.size()).append(":v=1:a=").append(sound ? 1 : 0).append("[v]");
      args.addAll(Arrays.asList("-filter_complex", graph + (sound ? "[a]" : ""), "-map", "[v]"));
      if (sound) {
        args.addAll(Arrays.asList("-map", "[a]"));
      }
      args.addAll(option.rates());
      return args;
    }, 0, listener);
  }

  /** The command's arguments for ffmpeg; duration (in ms) scales the progress. */
  public static void execCmd(String[] cmd, long duration, OnEditorListener listener) {
    run(() -> Arrays.asList(cmd), duration / 1000f, listener);
  }

  /** The same video in H.264 at a lower quality, with its sound. */
  public static void compressVideo(String inputPath, String outputPath, OnEditorListener listener) {
    run(() -> Arrays.asList("-y", "-i", inputPath, "-c:v", "libx264", "-crf", "32", "-preset", "veryfast",
        "-pix_fmt", "yuv420p", "-c:a", "aac", outputPath), 0, listener);
  }

  /** The width x height window at x, y of the span; libx264 wants the size even. */
  public static void cropAndTrimVideo(String inputPath, String outputPath, int width, int height, int x, int y,
      float startSeconds, float durationSeconds, OnEditorListener listener) {
    run(() -> Arrays.asList("-y", "-ss", "" + startSeconds, "-t", "" + durationSeconds, "-i", inputPath,
        "-vf", "crop=" + (width & ~1) + ":" + (height & ~1) + ":" + x + ":" + y, outputPath), durationSeconds, listener);
  }

  private static boolean hasAudio(String path) throws Exception {
    Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a",
        "-show_entries", "stream=index", "-of", "csv=p=0", path).start();
    boolean audio = probe.getInputStream().readAllBytes().length > 0;
    return probe.waitFor() == 0 && audio;
  }

  /**
   * Without a known length (seconds <= 0) the progress is measured against the inputs' lengths
   * that ffmpeg reports.
   */
  private static void run(Callable<List<String>> args, float seconds, OnEditorListener listener) {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      boolean success;
      try {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner"));
        command.addAll(args.call());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Reader output = new InputStreamReader(process.getInputStream());
        StringBuilder line = new StringBuilder();
        float inputs = 0;
        for (int c = output.read(); c != -1; c = output.read()) {
          if (c != '\r' && c != '\n') {
            line.append((char) c);
            continue;
          }
          Matcher m = TIME.matcher(line);
          if (m.find()) {
            float time = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60 + Float.parseFloat(m.group(4));
            float total = seconds > 0 ? seconds : inputs;
            if (m.group(1).startsWith("D")) {
              inputs += time;
            } else if (total > 0) {
              float progress = Math.min(1f, time / total);
              main.post(() -> listener.onProgress(progress));
            }
          }
          line.setLength(0);
        }
        success = process.waitFor() == 0;
      } catch (Exception e) {
        success = false;
      }
      boolean done = success;
      main.post(() -> {
        if (done) {
          listener.onSuccess();
        } else {
          listener.onFailure();
        }
      });
    }).start();
  }
}
