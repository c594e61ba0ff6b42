/*
 * Subclasses the push client receiver so that each incoming notify message reaches the base
 * handler only after the force-show-on-front flag is set to true.
 */
package com.netease.game.receiver;

import android.content.Context;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class GamePushClientReceiver extends PushClientReceiver {
    @Override
    public void onReceiveNotifyMessage(Context context,
                                       NotifyMessage notifyMessage) {
        setForceShowMsgOnFront(true);
        super.onReceiveNotifyMessage(context, notifyMessage);

    }
}
