/*
 * Tests the web-view screens built on BaseWebViewActivity by starting them the way the game does
 * and then driving the WebView client's callbacks directly. open has the game activity start the
 * screen, takes the intent Robolectric recorded and builds the screen from it, so the screen sees
 * exactly the extras the game sent. The small helpers read the WebView, its client and the title
 * through layout ids. Tests check the last URL loaded, the dialogs and toasts, whether the screen
 * finishes, and the payloads it sends to the script.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.lib.R;
import com.netease.app.AppActivity;
import com.netease.game.common.activities.BaseWebViewActivity;
import com.netease.game.common.activities.NPWebViewActivity;
import com.netease.game.common.activities.WebViewActivity;
import com.netease.game.common.util.IntentUtils;
import com.netease.game.util.GameData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends AppTestBase {
    private <T extends BaseWebViewActivity> T open(Class<T> screen, Intent extras) {
        AppActivity game = startApp(false).get();
        // Robolectric records this start instead of launching anything; the next line builds the
        // screen from the recorded intent and runs it through setup.
        game.startActivity(new Intent(game, screen).putExtras(extras));
        T activity = Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
        // Page loading and other work posted at creation run here, so callers can check lastUrl
        // straight away.
        idle();
        return activity;
    }

    private static WebView webView(BaseWebViewActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static String lastUrl(BaseWebViewActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static WebViewClient client(BaseWebViewActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static String title(BaseWebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void webPageShowsItsTitleLoadsThePageAndJumpsToTheAnchor() {
        // FASTPAY appends "&fastPay=true" to the existing query. jump_js has its percent sign
        // encoded once more, so "rules%20one" becomes "rules%2520one" in the anchor script.
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "https://game.example/help?a=1")
                .putExtra("title", "Help").putExtra("FASTPAY", true).putExtra("jump_js", "rules%20one"));
        assertEquals("Help", title(page));
        assertTrue(webView(page).getSettings().getJavaScriptEnabled());
        assertEquals("https://game.example/help?a=1&fastPay=true", lastUrl(page));
        // The anchor jump runs on a delay, and 200 ms of main-looper time is enough for it to
        // replace the page URL as the last load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("javascript:window.location.hash=\"rules%2520one\"", lastUrl(page));
    }

    @Test
    public void landscapeAndBackThroughThePageHistory() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "https://game.example/")
                .putExtra("isLandscape", true).putExtra("single_top", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // When the page has history, the back key steps back in the WebView and is consumed (true)
        // instead of closing the screen.
        shadowOf(webView(page)).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
    }

    @Test
    public void paymentLinksOpenTheirAppOrToastAndClose() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "https://game.example/pay"));
        // The client returns false yet still opens the weixin link in an ACTION_VIEW intent, and
        // the page stays open.
        assertFalse(client(page).shouldOverrideUrlLoading(webView(page), "weixin://wxpay/bizpayurl?pr=1"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://wxpay/bizpayurl?pr=1", opened.getDataString());
        assertFalse(page.isFinishing());

        // From here on, a link that no app resolves cannot be started, so the alipays link shows
        // the install-check toast and closes the page.
        shadowOf(app()).checkActivities(true);
        client(page).shouldOverrideUrlLoading(webView(page), "alipays://platformapi/startapp");
        assertEquals(app().getString(R.string.client_install_check), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anSslErrorAsksToContinueOrCancel() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "https://game.example/"));
        List<String> answers = new ArrayList<>();
        // The handler records which answer each dialog button leads to.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Positive first, then negative; each pass raises a new dialog, and the answers build up
        // to "[proceed, cancel]".
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // The null is cast to SslCertificate so that SslError's constructor overload that
            // takes a certificate is chosen.
            client(page).onReceivedSslError(webView(page), handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://game.example/"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app().getString(R.string.ssl_cert_error), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle();
        }
        assertEquals("[proceed, cancel]", answers.toString());
    }

    @Test
    public void aShareResultCallsThePagesCallbackAndClosingTellsTheScript() throws Exception {
        // This screen is built directly instead of through open, because the test keeps the
        // controller to pause, stop and destroy it later.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app(), WebViewActivity.class).putExtra("url", "https://game.example/").putExtra("luaCallBackId", "web1")).setup();
        WebViewActivity page = controller.get();
        Object js = shadowOf(webView(page)).getJavascriptInterface(BaseWebViewActivity.JS_INTERFACE_NAME);
        // setJsCallBack is called through reflection, as page script would, to register "onShared"
        // as the callback for share results.
        java.lang.reflect.Method register = js.getClass().getMethod("setJsCallBack", String.class);
        register.setAccessible(true);
        register.invoke(js, "onShared");
        // The apostrophe in the name shows up escaped as \' inside the quoted script argument.
        GameData.getInstance().setUserName("Ann O'Neil");
        app().sendBroadcast(new Intent(IntentUtils.INTENT_ACTION_WEIXIN_SHARE_RESULT).putExtra("errStr", "ok"));
        idle();
        assertEquals("javascript:window.Methods.onShared('shareType=ok&username=Ann O\\'Neil')", lastUrl(page));
        app().sendBroadcast(new Intent(IntentUtils.INTENT_ACTION_WEIXIN_SHARE_RESULT).putExtra("errStr", "it%27s"));
        idle();
        // The comparison is made after Uri.decode, so the loaded URL carries errStr's percent sign
        // encoded once more, as "%2527".
        assertEquals("javascript:window.Methods.onShared('shareType=it%27s&username=Ann O\\'Neil')", Uri.decode(lastUrl(page)));

        int before = payloadCount();
        page.findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
        // The script payload is checked only after the screen has gone through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        assertEquals("[{\"listener\":\"web1\"}]", payloadsAfter(before).toString());
    }

    @Test
    public void payPageShowsLoadingUntilThePageFinishesAndItsCloseButtonAnswers() {
        int before = payloadCount();
        NPWebViewActivity pay = open(NPWebViewActivity.class, new Intent().putExtra("url", "https://pay.example/order/1")
                .putExtra("luaCallBackId", "np1"));
        // The pay screen shows the charge string as its title; no title extra is given.
        assertEquals(app().getString(R.string.charge), title(pay));
        assertEquals("https://pay.example/order/1", lastUrl(pay));
        assertTrue(webView(pay).getSettings().getJavaScriptEnabled());
        assertTrue(webView(pay).getSettings().getDomStorageEnabled());
        // The loading view stays visible until onPageFinished, which makes it INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.id_webView_loading).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_right).getVisibility());
        client(pay).onPageFinished(webView(pay), "https://pay.example/order/1");
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.id_webView_loading).getVisibility());

        // The right button closes the pay screen and answers the script with isSuccess.
        pay.findViewById(R.id.btn_right).performClick();
        assertTrue(pay.isFinishing());
        assertEquals("[{\"isSuccess\":1,\"listener\":\"np1\"}]", payloadsAfter(before).toString());
    }

    @Test
    public void payPageHandsPaymentLinksToTheirAppAndCloses() {
        NPWebViewActivity pay = open(NPWebViewActivity.class, new Intent().putExtra("url", "https://pay.example/")
                .putExtra("luaCallBackId", "np2"));
        // Unlike the weixin link on WebViewActivity, this screen also finishes after handing the
        // link to its app.
        assertFalse(client(pay).shouldOverrideUrlLoading(webView(pay), "alipayqr://platformapi/startapp"));
        assertEquals("alipayqr://platformapi/startapp", shadowOf(pay).getNextStartedActivity().getDataString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void titleBarBackButtonAndProgressBar() {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "https://game.example/"));
        // Title, back button and progress bar can also be set while the screen is open. Hiding the
        // progress bar makes it GONE, and the left button closes the screen.
        page.setTitle("Rules");
        page.showTitleBack();
        page.showProgressBar();
        assertEquals("Rules", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        page.hideProgressBar();
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }
}
