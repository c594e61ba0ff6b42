/*
 * Shares text, a link or an image to WhatsApp from the activity stored by init. init must run
 * before share, because share uses that activity to insert images and to start the intent. Each
 * share call swaps the retained script listener, then builds an ACTION_SEND intent restricted to
 * the WhatsApp package. The intent carries either an image with optional text, or text followed by
 * the link.
 */
package com.netease.whatsapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.netease.game.sdk.ShareComponent;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONObject;

public class WhatsappShareComponent implements ShareComponent {
    private Activity context;
    protected String listener;

    @Override
    public void init(Activity context, String channel) {
        this.context = context;
    }

    @Override
    public void share(JSONObject param) {
        // Releases the listener kept by the previous call before retaining the new one, so at most
        // one listener stays retained.
        if (listener != null){
            PSJNIHelper.releaseFunction(listener);
            listener = null;
        }
        // optString yields an empty string for absent keys, so the empty-string checks below treat
        // a missing desc, url or imagePath as not given.
        listener = param.optString("listener");
        PSJNIHelper.retainFunction(listener);
        String content = param.optString("desc");
        String link = param.optString("url");
        String imagePath = param.optString("imagePath");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Restricting the package sends the intent straight to WhatsApp, with no app chooser.
        sendIntent.setPackage("com.whatsapp");
        if (!imagePath.equals(""))
        {
            Bitmap imgBitmap = BitmapFactory.decodeFile(imagePath);
            // The decoded bitmap is copied into the media store so that it can be shared as a
            // content URI.
            String imgBitmapPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), imgBitmap, "title", null);
            // If the insert returns null, the stream extra is set to null rather than to a parsed
            // path.
            Uri uri = imgBitmapPath == null ? null : Uri.parse(imgBitmapPath);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // In the image branch only desc goes along as text; url is not added.
            if (!content.equals("")){
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            }
            sendIntent.setType("image/jpeg");
            // Lets the receiving app read the content URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            sendIntent.setType("text/plain");
            String shareString = "";
            if (!content.equals("")){
                shareString += content;
            }
            if (!link.equals("")){
                // The link always gets a leading newline. For example, desc "Hi" with url "u"
                // gives "Hi\nu", while an empty desc gives "\nu".
                shareString += "\n" + link;
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        }

        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }
}
