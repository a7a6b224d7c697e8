/*
 * Lets Glide turn a video File into a Bitmap: the fetcher pulls one frame with
 * MediaMetadataRetriever, and decode wraps that frame as the resource without changing it.
 */
package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Loads a frame of a video file for Glide, and hands that frame on as Glide's resource.
 */
public class VideoThumbnailLoader implements ModelLoader<File, Bitmap>, ResourceDecoder<Bitmap, Bitmap> {

  @Override
  public DataFetcher<Bitmap> getResourceFetcher(final File video, int width, int height) {
    return new DataFetcher<Bitmap>() {
      @Override
      public Bitmap loadData(Priority priority) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
          retriever.setDataSource(video.getPath());
          // With no time given, the retriever picks which frame to return.
          return retriever.getFrameAtTime();
        } finally {
          // In finally, so the retriever is released even when the source cannot be set.
          retriever.release();
        }
      }

      @Override
      public void cleanup() {
      }

      @Override
      public String getId() {
        // The video path keys Glide's cache for this frame.
        return video.getPath();
      }

      @Override
      public void cancel() {
      }
    };
  }

  @Override
  public Resource<Bitmap> decode(Bitmap frame, int width, int height) {
    // The fetched bitmap is already the result, so decoding only wraps it.
    return new SimpleResource<Bitmap>(frame);
  }

  @Override
  public String getId() {
    return "VideoThumbnailLoader";
  }
}
