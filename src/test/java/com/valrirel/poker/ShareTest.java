package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.netease.app.AppActivity;
import com.netease.game.util.AppBridge;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
    private AppActivity activity;

    @Before
    public void start() {
        activity = startApp(true).get();
    }

    private String picture() throws Exception {
        File file = File.createTempFile("share", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Shares, then hands FacebookActivity's answer back through the game activity. */
    private void shareAnswered(JSONObject data, int resultCode, Bundle results, FacebookException error) throws Exception {
        AppBridge.getFacebookShareComponent().share(data);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        if (error == null && results == null) {
            error = NativeProtocol.getExceptionFromErrorData(NativeProtocol.getMethodArgumentsFromIntent(started.intent));
        }
        shadowOf(activity).receiveResult(started.intent, resultCode,
                NativeProtocol.createProtocolResultIntent(started.intent, results, error));
        idle();
    }

    @Test
    public void facebookLinkShareAnswersSuccessCancelAndError() throws Exception {
        int before = payloadCount();
        JSONObject link = new JSONObject("{\"listener\":\"fb1\",\"url\":\"https://game.example/invite\"}");
        shareAnswered(link, Activity.RESULT_OK, new Bundle(), null);
        shareAnswered(link, Activity.RESULT_CANCELED, null, new FacebookOperationCanceledException());
        shareAnswered(link, Activity.RESULT_OK, null, new FacebookException("network down"));
        assertEquals("[{\"listener\":\"fb1\",\"isSuccess\":1}, {\"listener\":\"fb1\",\"isCancel\":1}, {\"listener\":\"fb1\"}]",
                payloadsAfter(before).toString());
    }

    @Test
    public void facebookPhotoShareGoesThroughTheSdkAndANewShareReleasesTheOldListener() throws Exception {
        int before = payloadCount();
        shareAnswered(new JSONObject().put("listener", "fb2").put("imagePath", picture()).put("url", "https://x.example"),
                Activity.RESULT_CANCELED, null, null);
        assertEquals("[{\"listener\":\"fb2\"}]", payloadsAfter(before).toString());

        AppBridge.getFacebookShareComponent().share(new JSONObject("{\"listener\":\"fb3\"}"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(PSJNIHelper.getRetained().contains("fb2"));
        assertTrue(PSJNIHelper.getRetained().contains("fb3"));
    }

    @Test
    public void whatsappTextAndImage() throws Exception {
        AppBridge.getWhatsappShareComponent().share(new JSONObject("{\"listener\":\"wa1\",\"desc\":\"Join me\",\"url\":\"https://game.example\"}"));
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("com.whatsapp", text.getPackage());
        assertEquals("text/plain", text.getType());
        assertEquals("Join me\nhttps://game.example", text.getStringExtra(Intent.EXTRA_TEXT));

        AppBridge.getWhatsappShareComponent().share(new JSONObject().put("listener", "wa2").put("desc", "Look").put("imagePath", picture()));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", image.getPackage());
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        assertEquals("image/jpeg", image.getType());
        assertEquals("Look", image.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(PSJNIHelper.getRetained().contains("wa2"));
    }

    @Test
    public void whatsappNotInstalled() throws Exception {
        shadowOf(app()).checkActivities(true);
        AppBridge.getWhatsappShareComponent().share(new JSONObject("{\"listener\":\"wa3\",\"desc\":\"Join me\"}"));
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
