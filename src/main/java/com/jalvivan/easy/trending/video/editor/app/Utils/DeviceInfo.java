/*
 * Gathers the device's maker, model, Android release and SDK level from Build into a JSON object,
 * with the SDK level as a number.
 */
package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's maker, model, Android version and SDK level.
 */
public class DeviceInfo {

  public DeviceInfo(Context context) {
  }

  public JSONObject getDeviceData() {
    // The key order of the JSON follows the HashMap and is not fixed.
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("manufacturer", Build.MANUFACTURER);
    data.put("model", Build.MODEL);
    data.put("version", Build.VERSION.RELEASE);
    data.put("sdk", Build.VERSION.SDK_INT);
    return new JSONObject(data);
  }
}
