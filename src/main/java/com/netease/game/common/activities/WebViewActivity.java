/*
 * Shows a web page in a WebView configured from intent extras, hands a few app URL schemes to
 * outside apps, and reports back to page script and to Lua. onCreate reads the extras, installs
 * AdWebViewClient, queues the page load and registers EventBroadcastReceiver. onDestroy
 * unregisters the receiver and sends the Lua listener id through PSJNIHelper.callLuaFunction.
 * While the activity lives, share-result broadcasts become a javascript: call on the page through
 * jsCallBack. The back key walks the WebView history only when single-top is off.
 */
package com.netease.game.common.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.lib.R;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.util.IntentUtils;
import com.netease.game.common.util.Tools;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseWebViewActivity implements DownloadListener {
	/**
	 * Intent extra keys read in onCreate; whoever launches this activity builds the intent with
	 * these names.
	 */
	public static final String DATA_URL = "url";
	public static final String DATA_JUMP_JS = "jump_js";
	public static final String DATA_TITLE = "title";
	public static final String DATA_SINGLE_TOP = "single_top";
	public static final String DATA_LANDSCAPE = "isLandscape";
	public static final String DATA_RIGHT_BTN = "isShowRightBtn";
	public static final String DATA_LUACALLBACK = "luaCallBackId";
	public static final String DATA_FASTPAY = "FASTPAY";


	/**
	 * Page address after the optional fastPay suffix; the load runnable posted in onCreate reads
	 * it.
	 */
	private String url;
	/**
	 * Defaults to true, in which case back closes the activity instead of stepping through page
	 * history.
	 */
	private boolean isSingleTop;
	private boolean isLandscape;
	private boolean isShowRightBtn;
	private String backUri;
	/**
	 * Set to null after unregistering in onDestroy, so the receiver is released at most once.
	 */
	private EventBroadcastReceiver eventListener;
	/**
	 * May be null when the extra is absent; JSONObject.putOpt then leaves the listener key out of
	 * the JSON sent on destroy.
	 */
	private String luaListener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Every setting comes from the launching intent's extras; the booleans fall back to the
		// defaults given here.
		Bundle b = getIntent().getExtras();
		isSingleTop = b.getBoolean(DATA_SINGLE_TOP, true);
		isLandscape = b.getBoolean(DATA_LANDSCAPE, false);
		isShowRightBtn = b.getBoolean(DATA_RIGHT_BTN, false);
		luaListener = b.getString(DATA_LUACALLBACK);
		String title = b.getString(DATA_TITLE);
		if(isShowRightBtn){
			showRightBtn();
		}
		if(!Tools.isEmpty(title)){
			setTitle(title);
		}
		// Installed before any load, so scheme handling and the SSL prompt already apply to the
		// first page.
		webView.setWebViewClient(new AdWebViewClient());
		final String jsCode = b.getString(DATA_JUMP_JS); //需要跳转的页面锚点
		url = b.getString(DATA_URL);
		boolean isFastPay = b.getBoolean(DATA_FASTPAY, false);
		if (isFastPay) {
			url+= "&fastPay=true";
		}
		if(url != null) {
			// Posting runs the load from the WebView's message queue after onCreate has returned.
			webView.post(new Runnable() {
				
				@Override
				public void run() {
					webView.loadUrl(url);
					if (!TextUtils.isEmpty(jsCode)) {
						// The anchor jump waits 200 ms after the load starts and sets
						// location.hash instead of loading a new page.
						webView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// JSONObject.quote makes a double-quoted JS literal, and % is then
								// encoded as %25 because a javascript: URL is percent-decoded
								// before it runs, so an anchor like 50% arrives intact.
								webView.loadUrl("javascript:window.location.hash=" + JSONObject.quote(jsCode).replace("%", "%25"));
								
							}
						}, 200);
					}
				}
			});
		}
		
		eventListener = new EventBroadcastReceiver();
		eventListener.register();
    }
    
    @Override
    protected void onResume() {
		// Forces landscape only when asked and not already requested, so repeated resumes make no
		// redundant orientation change.
		if(isLandscape && 
				getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
    	super.onResume();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// b records whether this method consumed the key; anything not consumed, including back
		// with no history or in single-top mode, goes to the base class.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isSingleTop) {
				if (webView.canGoBack()) {
					webView.goBack();
					b = true;
				}
			}
		}
		if (!b) {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(eventListener != null) {
			eventListener.unregister();
			eventListener = null;
		}
		// The Lua listener is notified on every destroy, whichever way the page was closed.
		JSONObject json = new JSONObject();
		try {
			json.putOpt("listener", luaListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PSJNIHelper.callLuaFunction(json);
	}

	private class AdWebViewClient extends WebViewClient {
		private int retry;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean b = false;
			if(url != null){
				Uri uri = Uri.parse(url);
				if(uri != null){
					if(url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(WebViewActivity.this, R.string.client_install_check, Toast.LENGTH_SHORT).show();
							finish();
						}
						
						
					} else {
						b = super.shouldOverrideUrlLoading(view, url);
					}
					
				}
				
			}
			
			
			return b;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * 处理SSL请求
		 */
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The load stays paused until the user decides: the positive button proceeds,
				// while the negative button or a released back key cancels.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(R.string.ssl_cert_error);
				builder.setPositiveButton(R.string.continueWord, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean result = false;
						// Only ACTION_UP is handled, so one back press cancels once rather than on
						// both key down and key up.
						if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
							handler.cancel();
							dialog.dismiss();
							result = true;
						}
						return result;
					}
				});
				final AlertDialog dialog = builder.create();

				dialog.show();
		}
	}

	/**
	 * Handles login and share-result broadcasts while registered; the logged-in action is matched
	 * but does nothing.
	 */
	private class EventBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		      if(IntentUtils.INTENT_ACTION_LOGGED_IN.equals(intent.getAction())) {
		      } else if(IntentUtils.INTENT_ACTION_WEIXIN_SHARE_RESULT.equals(intent.getAction())){
					// Skipped when jsCallBack is empty, so no script call reaches the page.
					if (!Tools.isEmpty(jsCallBack)) {
						String errStr = intent.getStringExtra("errStr");
						dojsCallBack(errStr);
					}
			  }else if(IntentUtils.INTENT_ACTION_YIXIN_SHARE_RESULT.equals(intent.getAction())){
				  if (!Tools.isEmpty(jsCallBack)) {
					  String errStr = intent.getStringExtra("errStr");
					  dojsCallBack(errStr);
				  }
			  }
		}

		// 调用js回调函数,返回分享结果
		private void dojsCallBack(String errStr) {
			// The username is added only when a session exists and its user is non-empty. With
			// errStr ok and user bob the page runs
			// window.Methods.<jsCallBack>('shareType=ok&username=bob').
			String nameString = null;
			if (AppContext.getInstance().getSession() != null) {
				nameString = AppContext.getInstance().getSession().getUser();
			}
			StringBuilder callBackString = new StringBuilder();
			callBackString.append("javascript:window.Methods.");
			callBackString.append(jsCallBack);
			callBackString.append("('");
			callBackString.append("shareType=");
			callBackString.append(escapeJs(errStr));
			if (!Tools.isEmpty(nameString)) {
				callBackString.append("&username=");
				callBackString.append(escapeJs(nameString));
			}
			callBackString.append("')");
			webView.loadUrl(callBackString.toString());
		}

		// 转义后放入单引号js字符串
		private String escapeJs(String value) {
			// A null value passes through, and StringBuilder.append then writes the text null into
			// the call.
			if (value == null) {
				return null;
			}
			// Backslashes are escaped first so the ones added for quotes are not doubled: it's
			// becomes it\'s. Percent signs are encoded too, as a javascript: URL is
			// percent-decoded before it runs.
			return value.replace("%", "%25").replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
		}

		/**
		 * Listens for the three actions handled in onReceive; it must be paired with unregister,
		 * which onDestroy does.
		 */
		public void register() {
	    	IntentFilter filter = new IntentFilter();
	        filter.addAction(IntentUtils.INTENT_ACTION_LOGGED_IN);
			filter.addAction(IntentUtils.INTENT_ACTION_WEIXIN_SHARE_RESULT);
			filter.addAction(IntentUtils.INTENT_ACTION_YIXIN_SHARE_RESULT);
	        WebViewActivity.this.registerReceiver(this, filter);
	    }
	    
		
		public void unregister() {
			WebViewActivity.this.unregisterReceiver(this);
		}
	}
}
