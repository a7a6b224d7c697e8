/*
 * Shows a help page from a fixed web address in a WebView over a transparent window background,
 * and closes when the close view is tapped.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class HindiHelp extends Activity {

	WebView helpWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindihelp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		helpWebView = (WebView) findViewById(R.id.webView1);
		helpWebView.loadUrl("http://videoapp.example/videohelp/help.html");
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
	 * Finishes only when the clicked view has the id iv_close; other views passed in are ignored.
	 */
	public void onClickClosePrivacy(View v)
	{
		if(R.id.iv_close == v.getId())
		{
			finish();
		}
	}

}
