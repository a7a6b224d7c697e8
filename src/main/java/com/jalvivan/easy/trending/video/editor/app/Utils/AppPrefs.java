package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.jalvivan.easy.trending.video.editor.app.model.AdItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps the promoted apps on the phone, so later starts can show them before the list loads.
 */
public class AppPrefs {

  private static final String MORE_APPS = "moreApps";
  private static final AppPrefs instance = new AppPrefs();
  private SharedPreferences preferences;

  public static AppPrefs getInstance() {
    return instance;
  }

  public void init(Context context) {
    preferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
  }

  /** Saves AppConfig.moreApps, each as [name, URL, icon]. */
  public void saveData() {
    JSONArray apps = new JSONArray();
    for (AdItem item : AppConfig.moreApps) {
      apps.put(new JSONArray().put(item.getAppName()).put(item.getAppUrl()).put(item.getAppIcon()));
    }
    preferences.edit().putString(MORE_APPS, apps.toString()).apply();
  }

  public ArrayList<AdItem> loadData() throws JSONException {
    ArrayList<AdItem> items = new ArrayList<AdItem>();
    JSONArray apps = new JSONArray(preferences.getString(MORE_APPS, "[]"));
    for (int i = 0; i < apps.length(); i++) {
      JSONArray app = apps.getJSONArray(i);
      items.add(new AdItem(app.getString(0), app.getString(1), app.getString(2)));
    }
    return items;
  }

  /** True until the promoted apps have been saved once. */
  public boolean isFirstRun() {
    return !preferences.contains(MORE_APPS);
  }
}
