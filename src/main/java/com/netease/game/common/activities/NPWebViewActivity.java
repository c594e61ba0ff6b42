/*
 * Shows a payment page in a web view with a loading overlay, hands WeChat and Alipay scheme links
 * to the installed app, and reports closing to a Lua listener. The page URL and the Lua callback
 * id come from the launch extras. The overlay is shown in onCreate and hidden whenever a page
 * finishes loading.
 */
package com.netease.game.common.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.lib.R;
import com.netease.game.common.widget.AVLoadingIndicatorView;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class NPWebViewActivity extends BaseWebViewActivity implements
		DownloadListener {

	public static final String DATA_URL = "url";
	public static final String DATA_LUACALLBACK = "luaCallBackId";

	private String url;
	private String luaListener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras. A missing callback id leaves luaListener null, and putOpt
		// then leaves "listener" out of the callback JSON.
		luaListener = bundle.getString(NPWebViewActivity.DATA_LUACALLBACK);
		this.showRightBtn();
		this.setTitle(R.string.charge);

		showLoading();
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);

		// Installed before loadUrl so that the first navigation already goes through the scheme
		// check.
		webView.setWebViewClient(new PayWebViewClient());

		url = bundle.getString(NPWebViewActivity.DATA_URL);
		webView.loadUrl(url);
	}

	public void showLoading() {
		findViewById(R.id.id_webView_loading)
				.setVisibility(View.VISIBLE);
		AVLoadingIndicatorView avi = (AVLoadingIndicatorView) findViewById(R.id.id_webView_avi);
		avi.setIndicatorColor(Color.BLACK);
		avi.show();
	}

	public void hideLoading() {
		findViewById(R.id.id_webView_loading)
				.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCloseBtnClick() {
		// Reports the close to the Lua listener with isSuccess set to 1.
		executeCancelListener();
	}

	public void executeCancelListener() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("isSuccess", 1);
			jsonObject.putOpt("listener", luaListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PSJNIHelper.callLuaFunction(jsonObject);
	}

	private class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = false;
			if (url.startsWith("weixin:") || url.startsWith("alipayqr:")
					|| url.startsWith("alipays:")) {
				// Links with these schemes go to whichever app handles them, and this page closes.
				// If no such app is installed, the Lua listener is notified as on close, the
				// activity finishes and a toast is shown.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
					finish();
				} catch (ActivityNotFoundException e) {
					executeCancelListener();
					finish();
					Toast.makeText(NPWebViewActivity.this,
							R.string.client_install_check, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Other URLs get the default handling, which lets the web view load them itself.
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page load, including redirects, so the overlay hides after
			// the first one.
			hideLoading();
			
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// The default handler cancels the load, so pages with certificate errors are not
			// shown.
			super.onReceivedSslError(view, handler, error);
		}

	}
}
