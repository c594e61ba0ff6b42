/*
 * Drives the avatar screen end to end against a local GameServer: a gallery or camera picture goes
 * through the crop screen, is uploaded, and the test checks both what the server received and the
 * payload handed to the script. Each test starts a fresh server in a new temp folder and points
 * LTRepository at it, with user 7 and token t7 stored in GameData, while open passes the same user
 * and the listener id av1 in the intent. cameraShot and cropConfirmed must run in that order,
 * because each takes the next activity-for-result the avatar screen started. The last test calls
 * SetAvatarRequestJson directly, without the screen.
 */
package com.valrirel.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.loopj.android.http.RequestParams;
import com.netease.game.common.activities.AvatarActivity;
import com.netease.game.common.document.LTRepository;
import com.netease.game.common.picturecrop.CropImage;
import com.netease.game.common.requests.SetAvatarRequestJson;
import com.netease.game.common.responses.GameResponse;
import com.netease.game.util.GameData;
import com.common.lib.R;

import gameserver.GameServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AvatarTest extends AppTestBase {
    private GameServer server;
    private File uploads;

    /**
     * Port 0 lets GameServer pick a free port, so the host can only be built from getPort() after
     * start() has run.
     */
    @Before
    public void start() throws Exception {
        uploads = Files.createTempDirectory("avatars").toFile();
        server = new GameServer(0, uploads);
        server.start();
        LTRepository.setHost("http://127.0.0.1:" + server.getPort() + "/");
        GameData.getInstance().setUserId("7");
        // Tests that need a refused upload overwrite this token after setup; the intent in open
        // still carries t7.
        GameData.getInstance().setUserToken("t7");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a single-colour JPEG of the given size at quality 90, so tests can feed pictures of
     * different shapes (640x480, 300x500, 100x100) that must all end up stored as 200 by 200.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * optype 0 makes the screen start a gallery pick and 1 a camera capture, as the first
     * assertions of the tests show; setup() carries the activity through its start, so its first
     * activity-for-result is already recorded when this returns.
     */
    private static AvatarActivity open(String optype) {
        return Robolectric.buildActivity(AvatarActivity.class, new Intent().putExtra("optype", optype)
                .putExtra("userID", "7").putExtra("userToken", "t7").putExtra("luaFuncIdUpdateAvatar", "av1")).setup().get();
    }

    /** Opens the camera option and answers as the camera does, with the picture in the asked file. */
    private static AvatarActivity cameraShot(byte[] picture) throws Exception {
        AvatarActivity avatar = open("1");
        ShadowActivity.IntentForResult camera = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture must be written to this path before the result is delivered, because the
        // camera result carries no data and the screen reads the file it named in EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(picture);
        }
        shadowOf(avatar).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return avatar;
    }

    /** Confirms the crop the avatar screen asked for and hands the result back to it. */
    private static Intent cropConfirmed(AvatarActivity avatar) {
        ShadowActivity.IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the very intent the avatar screen sent, so it loads the
        // picture that screen named.
        CropImage screen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        screen.findViewById(R.id.confirm).performClick();
        Intent cropped = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The cropped intent goes back under the original request intent, so the avatar screen
        // sees it as the answer to its own crop request.
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        return cropped;
    }

    /**
     * Waits until the avatar screen finishes, then checks the first request the server logged: the
     * setAvatar path, userId 7, and an avatar file decoded as 200 by 200 whatever the input size.
     * It also checks that the first new payload names listener av1 and an avatarUrl under
     * /avatars/7_ whose last path segment is a file saved in the uploads folder.
     */
    private void uploaded(AvatarActivity avatar, int before) throws Exception {
        idleUntil(() -> avatar.isFinishing());
        // get(0) relies on the upload being the first request this test's server received.
        GameServer.Request upload = server.getRequests().get(0);
        assertEquals("/client/setAvatar.html", upload.path);
        assertEquals("7", upload.params.get("userId"));
        Bitmap stored = BitmapFactory.decodeByteArray(upload.files.get("avatar"), 0, upload.files.get("avatar").length);
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        JSONObject told = new JSONObject(payloadsAfter(before).get(0));
        assertEquals("av1", told.getString("listener"));
        String url = told.getString("avatarUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/avatars/7_"));
        assertTrue(new File(uploads, url.substring(url.lastIndexOf('/') + 1)).isFile());
    }

    @Test
    public void galleryPictureIsCroppedResizedAndUploaded() throws Exception {
        // Payloads collect across the whole run, so each test counts only those after the size it
        // saw at its start.
        int before = payloadCount();
        AvatarActivity avatar = open("0");
        ShadowActivity.IntentForResult gallery = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver then serves the 640x480 JPEG for the picked content URI, as a
        // gallery app's result would point to.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(640, 480)));
        shadowOf(avatar).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop result points at a file URI even though the pick was a content URI.
        assertEquals("file", cropConfirmed(avatar).getData().getScheme());
        uploaded(avatar, before);
    }

    @Test
    public void cameraPictureIsCroppedResizedAndUploaded() throws Exception {
        int before = payloadCount();
        AvatarActivity avatar = cameraShot(jpeg(300, 500));
        cropConfirmed(avatar);
        uploaded(avatar, before);
    }

    @Test
    public void aRefusedUploadShowsTheServersMessage() throws Exception {
        // With an empty token the server refuses the upload; the screen still finishes, shows the
        // server's message in a dialog and hands no payload to the script.
        GameData.getInstance().setUserToken("");
        int before = payloadCount();
        AvatarActivity avatar = cameraShot(jpeg(100, 100));
        cropConfirmed(avatar);
        idleUntil(() -> avatar.isFinishing());
        assertEquals("user not logged in: missing userToken",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(payloadsAfter(before).isEmpty());
    }

    @Test
    public void aCancelledStepClosesTheScreen() {
        AvatarActivity avatar = open("0");
        ShadowActivity.IntentForResult gallery = shadowOf(avatar).getNextStartedActivityForResult();
        // A cancelled gallery pick finishes the screen at once, with no crop or upload started.
        shadowOf(avatar).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertTrue(avatar.isFinishing());
    }

    @Test
    public void uploadAvatarUrlReachesItsEndpointOnceWhilePending() throws Exception {
        // Two uploads start back to back with request ids 4 and 5; the server sees one request and
        // only one answer arrives, carrying requestId 4, so the second call made while the first
        // is pending is dropped.
        List<GameResponse> answers = new ArrayList<>();
        SetAvatarRequestJson request = new SetAvatarRequestJson();
        RequestParams params = new RequestParams(GameData.getInstance().getPublicHttpParam());
        params.put("avatarUrl", "https://cdn.example/a.png");
        request.uploadAvatarUrl(answers::add, params, Collections.singletonMap("requestId", (Object) 4));
        request.uploadAvatarUrl(answers::add, params, Collections.singletonMap("requestId", (Object) 5));
        idleUntil(() -> !answers.isEmpty());
        // The extra sleep and idle give a late second request or answer time to show up before the
        // counts are checked.
        Thread.sleep(200);
        idle();
        assertEquals(1, server.getRequests().size());
        assertEquals("/client/uploadAvatarUrl.html", server.getRequests().get(0).path);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isSuccess());
        assertEquals(4, answers.get(0).getExtraParams().get("requestId"));
        assertEquals("https://cdn.example/a.png",
                ((com.netease.game.common.model.json.SetAvatarJson) answers.get(0).getResponseJson()).getAvatarUrl());
    }
}
