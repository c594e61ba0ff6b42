package com.netease.game.common.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.common.lib.R;

/**
 * A screen with BaseActivity's title bar over a web view. The close button calls onCloseBtnClick()
 * and closes the screen; the page registers its share callback's name through the JavaScript
 * interface JS_INTERFACE_NAME; downloads open in the app that views the link.
 */
public class BaseWebViewActivity extends BaseActivity implements DownloadListener {
	public static final String JS_INTERFACE_NAME = "gameClient";

	protected WebView webView;
	protected Activity activity;
	protected String jsCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.web_view);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDownloadListener(this);
		webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);

		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseBtnClick();
				finish();
			}
		};
		getLeftCloseButton().setOnClickListener(close);
		getRightTitleButton().setOnClickListener(close);
	}

	public void showRightBtn() {
		getRightTitleButton().setVisibility(View.VISIBLE);
	}

	protected void onCloseBtnClick() {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private class JsInterface {
		@JavascriptInterface
		public void setJsCallBack(String callBackName) {
			jsCallBack = callBackName;
		}
	}
}
