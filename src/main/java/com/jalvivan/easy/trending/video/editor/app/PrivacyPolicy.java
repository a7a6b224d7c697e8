/*
 * Shows the privacy policy page in a web view on a window with a transparent background, and
 * closes when the close view is tapped.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class PrivacyPolicy extends Activity {

  WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.privacypolicy);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    webView = (WebView) findViewById(R.id.webView1);
    webView.loadUrl("http://policy.example/privacypolicy.php?a=Video%20Pe%20Naam%20Likhe&d=AppStudio");
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Finishes only when the clicked view has the id iv_close. Any other view passed in is ignored.
   */
  public void onClickClosePrivacy(View v) {
    if (R.id.iv_close == v.getId()) {
      finish();
    }
  }
}
