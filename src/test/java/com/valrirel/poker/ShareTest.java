/*
 * Tests the share components that AppBridge hands out, checking the intents each one starts, the
 * payloads sent to the script and the listeners PSJNIHelper still retains. Facebook shares start
 * FacebookActivity for a result, and shareAnswered feeds a protocol result intent back through the
 * game activity. installFacebookApp and provider make the Facebook app appear installed, so the
 * SDK sends a photo share to that app instead. The test that installs it removes it again in a
 * finally block, because the SDK caches what it found. WhatsApp shares start a plain ACTION_SEND
 * intent, and when no activity can take it a toast is shown.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {
    private AppActivity activity;

    @Before
    public void start() {
        activity = startApp(true).get();
    }

    private String picture() throws Exception {
        // A real JPEG of 40 by 30 pixels is written so decoders can read it back; the Facebook-app
        // test checks its height of 30.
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
        // Each Facebook share in these tests must go through FacebookActivity, which the assertion
        // checks before any answer is built.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // When the caller gives neither results nor an error, the error is whatever NativeProtocol
        // reads from the request's own method arguments.
        if (error == null && results == null) {
            error = NativeProtocol.getExceptionFromErrorData(NativeProtocol.getMethodArgumentsFromIntent(started.intent));
        }
        // The answer is built from the started intent, so it matches the request the SDK is
        // waiting on.
        shadowOf(activity).receiveResult(started.intent, resultCode,
                NativeProtocol.createProtocolResultIntent(started.intent, results, error));
        // The share callbacks are posted to the main looper and only reach the script after idle.
        idle();
    }

    @Test
    public void facebookLinkShareAnswersSuccessCancelAndError() throws Exception {
        int before = payloadCount();
        JSONObject link = new JSONObject("{\"listener\":\"fb1\",\"url\":\"https://game.example/invite\"}");
        // An OK result with an empty bundle gives isSuccess. A cancel exception gives isCancel.
        // Any other FacebookException gives the listener alone, in the order asserted below.
        shareAnswered(link, Activity.RESULT_OK, new Bundle(), null);
        shareAnswered(link, Activity.RESULT_CANCELED, null, new FacebookOperationCanceledException());
        shareAnswered(link, Activity.RESULT_OK, null, new FacebookException("network down"));
        assertEquals("[{\"listener\":\"fb1\",\"isSuccess\":1}, {\"listener\":\"fb1\",\"isCancel\":1}, {\"listener\":\"fb1\"}]",
                payloadsAfter(before).toString());
    }

    @Test
    public void facebookPhotoShareGoesThroughTheSdkAndANewShareReleasesTheOldListener() throws Exception {
        int before = payloadCount();
        // A cancelled answer with nothing else attached gives only the listener, not isCancel.
        shareAnswered(new JSONObject().put("listener", "fb2").put("imagePath", picture()).put("url", "https://x.example"),
                Activity.RESULT_CANCELED, null, null);
        assertEquals("[{\"listener\":\"fb2\"}]", payloadsAfter(before).toString());

        // A share with only a listener starts no activity, yet it still replaces the retained
        // listener: fb2 is released and fb3 is held.
        AppBridge.getFacebookShareComponent().share(new JSONObject("{\"listener\":\"fb3\"}"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(PSJNIHelper.getRetained().contains("fb2"));
        assertTrue(PSJNIHelper.getRetained().contains("fb3"));
    }

    /**
     * A debug build on an emulator ("generic" brand) with the Facebook app: its platform activity
     * resolves and its platform provider answers the protocol versions it speaks. Returns the provider.
     */
    private ComponentName installFacebookApp() {
        ShadowBuild.setBrand("generic");
        // The SDK checks the application it was first initialised with, which outlives a test.
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // The activity needs the platform action and the DEFAULT category in its filter, because
        // the SDK resolves it through an intent with that action.
        ComponentName platformActivity = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        packages.addActivityIfNotPresent(platformActivity);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(platformActivity, filter);
        ProviderInfo platform = new ProviderInfo();
        platform.packageName = "com.facebook.katana";
        platform.name = platform.authority = "com.facebook.katana.provider.PlatformProvider";
        // The provider is registered both with the package manager, so the SDK can find it, and
        // with the content resolver, so queries reach the fake below.
        packages.addOrUpdateProvider(platform);
        // The fake reports two protocol versions, and the SDK takes these as what the installed
        // app can speak.
        ShadowContentResolver.registerProviderInternal(platform.authority,
                provider(NativeProtocol.PROTOCOL_VERSION_20140204, NativeProtocol.PROTOCOL_VERSION_20171115));
        // The component is returned so the caller can remove the provider afterwards.
        return new ComponentName(platform.packageName, platform.name);
    }

    /**
     * A provider that answers each query with the given versions, and takes each insert but stores
     * no file for it.
     */
    private static ContentProvider provider(Integer... versions) {
        return new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // One column, "version", with one row per given version; provider() with no
                // versions answers an empty cursor.
                MatrixCursor rows = new MatrixCursor(new String[] {"version"});
                for (Integer version : versions) {
                    rows.addRow(new Object[] {version});
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // The insert reports a Uri ending in "/1", but nothing is stored behind it.
                return Uri.withAppendedPath(uri, "1");
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 1;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
    }

    @Test
    public void facebookPhotoShareWithTheFacebookAppHandsItThePhoto() throws Exception {
        // Installing must come first, since the SDK checks for the app when the share starts.
        ComponentName platform = installFacebookApp();
        try {
            int before = payloadCount();
            AppBridge.getFacebookShareComponent().share(new JSONObject().put("listener", "fb4").put("imagePath", picture()));
            // The share now goes straight to the Facebook app's package rather than
            // FacebookActivity.
            Intent toFacebook = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("com.facebook.katana", toFacebook.getPackage());
            // The first PHOTOS argument is a content Uri. Decoding it and finding height 30 proves
            // the picture file itself was handed over.
            Uri photo = Uri.parse(NativeProtocol.getMethodArgumentsFromIntent(toFacebook).getStringArrayList("PHOTOS").get(0));
            assertEquals(30, BitmapFactory.decodeStream(app().getContentResolver().openInputStream(photo)).getHeight());
            shadowOf(activity).receiveResult(toFacebook, Activity.RESULT_OK,
                    NativeProtocol.createProtocolResultIntent(toFacebook, new Bundle(), null));
            idle();
            assertEquals("[{\"listener\":\"fb4\",\"isSuccess\":1}]", payloadsAfter(before).toString());
        } finally {
            // The SDK keeps the versions it found and looks again in the background on each query.
            shadowOf(app().getPackageManager()).removeProvider(platform);
            // Waiting until no protocol is available makes sure the background recheck saw the
            // removal, so later tests do not inherit the installed app's versions.
            idleUntil(() -> NativeProtocol.getLatestAvailableProtocolVersionForService(NativeProtocol.PROTOCOL_VERSION_20140204)
                    == NativeProtocol.NO_PROTOCOL_AVAILABLE);
        }
    }

    @Test
    public void whatsappTextAndImage() throws Exception {
        AppBridge.getWhatsappShareComponent().share(new JSONObject("{\"listener\":\"wa1\",\"desc\":\"Join me\",\"url\":\"https://game.example\"}"));
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("com.whatsapp", text.getPackage());
        assertEquals("text/plain", text.getType());
        assertEquals("Join me\nhttps://game.example", text.getStringExtra(Intent.EXTRA_TEXT));

        // With an image, the picture goes through the media store, and the intent carries that
        // content Uri as JPEG with desc as its text. wa2 stays retained afterwards.
        AppBridge.getWhatsappShareComponent().share(new JSONObject().put("listener", "wa2").put("desc", "Look").put("imagePath", picture()));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", image.getPackage());
        assertTrue(image.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        assertEquals("image/jpeg", image.getType());
        assertEquals("Look", image.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(PSJNIHelper.getRetained().contains("wa2"));

        // A media store that refuses to store the picture, as one does for an app without storage permission.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider());
        // The insert answers a Uri with no file behind it, and the share falls back to text only,
        // with no stream.
        AppBridge.getWhatsappShareComponent().share(new JSONObject().put("listener", "wa4").put("desc", "Look").put("imagePath", picture()));
        Intent textOnly = shadowOf(activity).getNextStartedActivity();
        assertNull(textOnly.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look", textOnly.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsappNotInstalled() throws Exception {
        // Now an intent that no activity resolves makes startActivity fail, and nothing is
        // registered for the WhatsApp package, so the share shows the toast.
        shadowOf(app()).checkActivities(true);
        AppBridge.getWhatsappShareComponent().share(new JSONObject("{\"listener\":\"wa3\",\"desc\":\"Join me\"}"));
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
