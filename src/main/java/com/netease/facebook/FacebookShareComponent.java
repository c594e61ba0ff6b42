/*
 * Shares either a local image or a link through the Facebook share dialog and reports the outcome
 * to a Lua function. share retains the Lua callback named in the request, replacing any callback
 * retained earlier, then builds a new dialog registered on the shared CallbackManager. The dialog
 * callbacks send PSJNIHelper a JSON object holding the listener plus an isSuccess or isCancel
 * flag.
 */
package com.netease.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.netease.game.sdk.ShareComponent;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareComponent implements ShareComponent
{
    private Activity context;
    private CallbackManager callbackManager;
    /**
     * The dialog callbacks read this field when they fire, not when share runs, so a later share
     * call changes which Lua function an earlier dialog reports to.
     */
    protected String listener;
    private ShareDialog shareDialog;

    @Override
    public void init(Activity activity, String channel)
    {
        context = activity;
        callbackManager = FacebookUtil.getInstance().getCallbackManager();
    }

    @Override
    public void share(JSONObject data)
    {
        // The previous listener is released before the new one is retained, so only one function
        // stays retained at a time. A missing key gives an empty string from optString, and that
        // empty string is retained too.
        if (listener != null)
        {
            PSJNIHelper.releaseFunction(listener);
            listener = null;
        }
        listener = data.optString("listener");
        PSJNIHelper.retainFunction(listener);
        String desc = data.optString("desc");
        String url = data.optString("url");
        String imagePath = data.optString("imagePath");

        shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
               JSONObject data = new JSONObject();
                try
                {
                    data.putOpt("listener", listener);
                    data.putOpt("isSuccess", 1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                PSJNIHelper.callLuaFunction(data);
            }
            @Override
            public void onCancel()
            {
                JSONObject data = new JSONObject();
                try
                {
                    data.putOpt("listener", listener);
                    data.putOpt("isCancel", 1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                PSJNIHelper.callLuaFunction(data);
            }
            @Override
            public void onError(FacebookException exception)
            {
                JSONObject data = new JSONObject();
                try
                {
                    // Errors carry only the listener, with neither flag set, so the Lua side sees
                    // failure as the absence of both isSuccess and isCancel.
                    data.putOpt("listener", listener);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                /*调用分享失败，会走这里*/
                PSJNIHelper.callLuaFunction(data);
            }
        });

        // optString returns "" for absent keys, so an image path takes priority over a url. When
        // neither is set, no dialog is shown and the listener stays retained without any callback.
        if(!imagePath.equals("")){
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(photoContent);

        }else if(!url.equals("")){
            ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            shareDialog.show(shareContent);
        }


    }
}
