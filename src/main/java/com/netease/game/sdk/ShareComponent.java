/*
 * Sharing contract: initialize with an activity and a channel name, then share JSON payloads.
 */
package com.netease.game.sdk;

import android.app.Activity;

import org.json.JSONObject;

public interface ShareComponent {
    void init(Activity context, String socialChannel);
    void share(JSONObject jniData);
}
