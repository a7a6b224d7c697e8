package com.jalvivan.easy.trending.video.editor.app.model;

/**
 * A background image on the content server, by its file name.
 */
public class BackgroundImage {
  private final String fileName;

  public BackgroundImage(String fileName) {
    this.fileName = fileName;
  }

  public String getFileName() {
    return fileName;
  }
}
