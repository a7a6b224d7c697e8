/*
 * A promoted app's name, store id or URL, and icon URL; AppPrefs writes the three in this order
 * and reads them back into the constructor.
 */
package com.jalvivan.easy.trending.video.editor.app.model;

/**
 * A promoted app: its name, its store id or URL, and its icon's URL.
 */
public class AdItem {
  private String appName;
  /**
   * ShareTest expects a bare package id here to open as a market link.
   */
  private String appUrl;
  private String appIcon;

  public AdItem(String appName, String appUrl, String appIcon) {
    this.appName = appName;
    this.appUrl = appUrl;
    this.appIcon = appIcon;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getAppUrl() {
    return appUrl;
  }

  public void setAppUrl(String appUrl) {
    this.appUrl = appUrl;
  }

  public String getAppIcon() {
    return appIcon;
  }

  public void setAppIcon(String appIcon) {
    this.appIcon = appIcon;
  }
}
